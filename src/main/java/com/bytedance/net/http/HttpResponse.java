/*
 * Holds the status code, headers and body exactly as passed to the constructor, without copying
 * them. Only body and headers have getters, and headers may be null.
 */
package com.bytedance.net.http;

import androidx.annotation.Nullable;

import java.util.Map;

public class HttpResponse {
    private int statusCode;
    private Map<String, String> headers;
    private byte[] body;

    public HttpResponse(final int statusCode, final Map<String, String> headers, final byte[] body) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }

    @Nullable
    public Map<String, String> getHeaders() {
        return headers;
    }
}
