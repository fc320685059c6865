/*
 * Stand-in for the TNC library's request record (com.bytedance.sdk.adtnc.sdk.model.RequestInfo).
 */
package com.bytedance.sdk.adtnc.sdk.model;

public class RequestInfo {
    public final String url;

    public RequestInfo(String url) {
        this.url = url;
    }
}
