/*
 * Stand-in for the TNC library's response record (com.bytedance.sdk.adtnc.sdk.model.ResponseInfo).
 */
package com.bytedance.sdk.adtnc.sdk.model;

import java.util.Map;

public class ResponseInfo {
    public final int code;
    public final Map<String, String> headers;

    public ResponseInfo(int code, Map<String, String> headers) {
        this.code = code;
        this.headers = headers;
    }
}
