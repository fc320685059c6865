/*
 * Receives the outcome of an order query as a code plus JSON payloads.
 */
package com.bytedance.billing.model;

import org.json.JSONObject;

public interface OrderCallback {
    void onResult(String rtnCode, JSONObject message, JSONObject queryResultData, JSONObject httpRequestExtraInfo);
}
