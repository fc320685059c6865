package com.bytedance.billing.model;

import org.json.JSONObject;

/**
 * Receives the outcome of a purchase as a code string plus a JSON payload.
 */
public interface PurchaseCallback {
    void onResult(String code, JSONObject message);
}
