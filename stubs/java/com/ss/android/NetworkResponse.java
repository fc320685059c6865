/*
 * Stand-in for the maker's account library (com.ss.android): the answer its NetworkApi bridge hands
 * back (url, status code, headers, body). The getters are test hooks.
 */
package com.ss.android;

import java.util.List;

public class NetworkResponse {
    private final String url;
    private final int code;
    private final List<HttpHeader> headers;
    private final String body;

    public NetworkResponse(String url, int code, List<HttpHeader> headers, String body) {
        this.url = url;
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public int getCode() {
        return code;
    }

    public List<HttpHeader> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }
}
