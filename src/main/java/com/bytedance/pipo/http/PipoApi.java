/*
 * Static entry point that tags each request with the SDK version and, when set, a device id, then
 * forwards it to the RequestSender installed with setHttpClient. setHttpClient must be called
 * before get or post, because both call httpClient directly.
 */
package com.bytedance.pipo.http;

import android.text.TextUtils;

import com.bytedance.billing.model.RequestSender;
import com.bytedance.billing.model.ResponseListener;

import java.util.Map;

public final class PipoApi {

    private static RequestSender httpClient;
    private static String deviceId;

    public static void setHttpClient(RequestSender requestSender) {
        httpClient = requestSender;
    }

    public static void setDeviceId(String devId) {
        deviceId = devId;
    }

    public static void get(String url, ResponseListener listener) {
        // Appends with "&", so url must already contain a query string; "x?a=1" becomes
        // "x?a=1&pipo_sdk_version=1.0.0-rc.2".
        String requestUrl = url + "&pipo_sdk_version=1.0.0-rc.2";
        if (!TextUtils.isEmpty(deviceId)) {
            requestUrl += "&device_id=" + deviceId;
        }
        httpClient.query(requestUrl, listener);
    }

    public static void post(String url, Map<String, String> params, ResponseListener listener) {
        // Writes into the caller's own map, so it must be mutable and keeps these entries after
        // the call.
        params.put("pipo_sdk_version", "1.0.0-rc.2");
        if (!TextUtils.isEmpty(deviceId)) {
            params.put("device_id", deviceId);
        }
        httpClient.query(url, params, listener);
    }
}
