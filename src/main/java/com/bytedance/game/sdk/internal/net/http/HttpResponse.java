/*
 * Result handed to onSuccess. of creates it with the originating request and the parsed body of
 * type T, and chained setters then fill in the status code, message and headers.
 */
package com.bytedance.game.sdk.internal.net.http;

import java.util.Map;

/**
 * 服务器返回结果实体类
 */

public class HttpResponse<T> {

    public BaseRequest request;
    public int code;
    public String message;
    public Map<String, String> headers;
    public T body;

    public static <T> HttpResponse<T> of(BaseRequest request, T body) {
        return new HttpResponse<T>(request, body);
    }

    private HttpResponse(BaseRequest request, T body) {
        this.request = request;
        this.body = body;
    }

    public HttpResponse setCode(int code) {
        this.code = code;
        return this;
    }

    public HttpResponse setMessage(String message) {
        this.message = message;
        return this;
    }

    public HttpResponse setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

}
