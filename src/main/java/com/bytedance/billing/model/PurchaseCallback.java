package com.bytedance.billing.model;

import org.json.JSONObject;

/**
 * Receives a billing event as its name plus a JSON of its metrics.
 */
public interface PurchaseCallback {
    void onResult(String event, JSONObject metrics);
}
