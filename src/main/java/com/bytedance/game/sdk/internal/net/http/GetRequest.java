/*
 * Sends a GET request through the shared OkHttp client and reports to a ResponseCallback on the
 * main thread. params become the query string and headers are copied in before the call is
 * enqueued. Failed calls may be resent with the same Callback. A successful body is read on the
 * OkHttp thread as a JSONObject, JSONArray or String, chosen by the callback's response type, and
 * then onSuccess and onFinish are posted.
 */
package com.bytedance.game.sdk.internal.net.http;

import android.os.Handler;
import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.net.SocketException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发送GET请求
 *
 */

public class GetRequest extends BaseRequest<GetRequest> {


    private OkHttpClient client;

    private Handler handler;

    public GetRequest() {
        client = HttpManager.getInstance().getClient();
        handler = HttpManager.getInstance().getMainHandler();
    }

    public void execute(final ResponseCallback callback) {
        Request request = buildRequest();
        if (callback != null) {
            // This is posted before the call is enqueued, on the same main-looper Handler that
            // every later callback uses, so onStart runs first.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onStart(GetRequest.this);
                }
            });
        }

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                // A SocketException, or a maxRetries of 0 or less, ends at once with code -1.
                // Otherwise, with maxRetries 2, failures at retryCount 0 and 1 resend and the
                // failure at 2 is reported, so at most three attempts are made.
                if (exception instanceof SocketException
                        || retryCount >= maxRetries
                        || maxRetries <= 0) {
                    dispatchError(callback, -1, "unknown", exception);
                } else {
                    retryCount++;
                    // This reuses the same Callback, so a retried call gets the same failure and
                    // response handling.
                    client.newCall(call.request()).enqueue(this);
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    if (call.isCanceled()) {
                        dispatchError(callback, -1, "cancel", new IOException("Canceled!"));
                        return;
                    }
                    // isSuccessful means a 2xx status. Any other status is reported through
                    // onError with the server's code and message and no throwable.
                    if (response.isSuccessful()) {
                        final int code = response.code();
                        final String message = response.message();
                        if (callback != null) {
                            // The body must be read here, before the finally block closes it. A
                            // JSONObject or JSONArray type parses the text, and any other type
                            // gets the raw String. A parse failure leaves data null, but it still
                            // reaches onSuccess.
                            Class<?> clazz = callback.getResponseType();
                            Object data;
                            if (clazz == JSONObject.class) {
                                data = JsonParser.parseJsonObject(response.body());
                            } else if (clazz == JSONArray.class) {
                                data = JsonParser.parseJsonArray(response.body());
                            } else {
                                data = JsonParser.readBodyString(response.body());
                            }
                            final HttpResponse result = HttpResponse.of(GetRequest.this, data)
                                    .setCode(code)
                                    .setMessage(message)
                                    .setHeaders(JsonParser.parseHeaders(response));
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess(GetRequest.this, result);
                                        callback.onFinish(GetRequest.this);
                                    }
                                }
                            });
                        }
                    } else {
                        dispatchError(callback, response.code(), response.message(), null);
                    }
                } catch (Throwable throwable) {
                    dispatchError(callback, -1, "known", throwable);
                } finally {
                    // This runs on every path, including cancel and errors, and swallows any
                    // failure from close.
                    try {
                        response.body().close();
                    } catch (Throwable ignored) {
                    }
                }
            }
        });
    }

    private Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        builder.url(appendParams(url, params));
        if (tag != null) {
            builder.tag(tag);
        }
        if (headers != null && !headers.isEmpty()) {
            Headers requestHeaders = buildHeaders(headers);
            if (requestHeaders != null) {
                builder.headers(requestHeaders);
            }
        }
        return builder.build();
    }

    private Headers buildHeaders(Map<String, String> params) {
        Headers.Builder headersBuilder = new Headers.Builder();
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                headersBuilder.add(key, params.get(key));
            }
            return headersBuilder.build();
        }
        return null;
    }

    /**
     * Returns url unchanged when url is empty or params are empty. Otherwise each pair is appended
     * as key=value& after ?, or after & if url already has a query. For example, "base" with {a=1,
     * b=2} gives "base?a=1&b=2&", and the last & is then removed.
     */
    private String appendParams(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder result = new StringBuilder(url);
        if (url.contains("?")) {
            result.append("&");
        } else {
            result.append("?");
        }
        for (String key : params.keySet()) {
            result.append(key);
            result.append("=");
            result.append(params.get(key));
            result.append("&");
        }
        result.deleteCharAt(result.length() - 1);
        return result.toString();
    }

}
