/*
 * OrderCallback that ignores every result; the static instance can be passed wherever a callback
 * is required.
 */
package com.bytedance.billing.model;

import org.json.JSONObject;

public class NoOpOrderCallback implements OrderCallback {
    public static NoOpOrderCallback instance = new NoOpOrderCallback();
    @Override
    public void onResult(String queryStr, JSONObject queryResultData, JSONObject jsOrderInfo, JSONObject httpRequestExtraInfo) {
    }

}
