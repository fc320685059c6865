/*
 * Sends a POST request through the shared OkHttp client and reports to a ResponseCallback on the
 * main thread. buildRequest sets the url, the headers and either a form body or a JSON body, and
 * the call is then enqueued. Failed calls may be resent with the same Callback. A successful body
 * is read on the OkHttp thread as a JSONObject, JSONArray or String, chosen by the callback's
 * response type, and then onSuccess and onFinish are posted.
 */
package com.bytedance.game.sdk.internal.net.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.game.sdk.internal.SdkGlobals;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.net.SocketException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发送POST请求
 *
 */

public class PostRequest extends BaseRequest<PostRequest> {

    /**
     * Content type for the raw body string, sent as JSON in UTF-8.
     */
    private final MediaType jsonMediaType = MediaType.parse("application/json;charset=utf-8");

    private OkHttpClient client;

    private Handler handler;

    private Context context;

    public PostRequest() {
        client = HttpManager.getInstance().getClient();
        context = SdkGlobals.getAppContext();
        handler = HttpManager.getInstance().getMainHandler();
    }

    public void execute(final ResponseCallback callback) {
        Request request = buildRequest();
        if (callback != null) {
            // onStart is posted before enqueueing, to the same Handler used for every later
            // callback, so it runs before onSuccess or onError.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onStart(PostRequest.this);
                }
            });
        }

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                // A retry happens only for a non-socket IO failure while retryCount is below a
                // positive maxRetries. With maxRetries 1, the first failure resends and the second
                // reports code -1.
                if (exception instanceof SocketException
                        || retryCount >= maxRetries
                        || maxRetries <= 0) {
                    dispatchError(callback, -1, "unknown", exception);
                } else {
                    retryCount++;
                    client.newCall(call.request()).enqueue(this);
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    // A canceled call is reported as error code -1, and its body is not read.
                    if (call.isCanceled()) {
                        dispatchError(callback, -1, "cancel", new IOException("Canceled!"));
                        return;
                    }
                    if (response.isSuccessful()) {
                        final int code = response.code();
                        final String message = response.message();
                        if (callback != null) {
                            // The body must be consumed here, because the finally block closes it.
                            // Unparseable JSON gives null data, which is still delivered through
                            // onSuccess. With no callback, the body is never read.
                            Class<?> clazz = callback.getResponseType();
                            Object data;
                            if (clazz == JSONObject.class) {
                                data = JsonParser.parseJsonObject(response.body());
                            } else if (clazz == JSONArray.class) {
                                data = JsonParser.parseJsonArray(response.body());
                            } else {
                                data = JsonParser.readBodyString(response.body());
                            }
                            final HttpResponse result = HttpResponse.of(PostRequest.this, data)
                                    .setCode(code)
                                    .setMessage(message)
                                    .setHeaders(JsonParser.parseHeaders(response));
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess(PostRequest.this, result);
                                        callback.onFinish(PostRequest.this);
                                    }
                                }
                            });
                        }
                    } else {
                        dispatchError(callback, response.code(), response.message(), null);
                    }
                } catch (Throwable throwable) {
                    // Any exception from reading the body or building the result becomes error -1
                    // carrying that throwable.
                    dispatchError(callback, -1, "known", throwable);
                } finally {
                    try {
                        response.body().close();
                    } catch (Throwable ignored) {
                    }
                }
            }
        });
    }

    /**
     * Without params or body, post() is never called, so OkHttp sends a GET. When both params and
     * body are set, the second post() replaces the form body, so only the JSON body is sent.
     */
    private Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if (tag != null) {
            builder.tag(tag);
        }
        // 添加请求头
        if (headers != null && !headers.isEmpty()) {
            Headers requestHeaders = buildHeaders(headers);
            if (requestHeaders != null) {
                builder.headers(requestHeaders);
            }
        }
        // 添加表单参数
        if (params != null && !params.isEmpty()) {
            RequestBody formBody = buildFormBody(params);
            if (formBody != null) {
                builder.post(formBody);
            }
        }
        // 添加body内容
        if (!TextUtils.isEmpty(body)) {
            RequestBody requestBody = buildBody();
            if (requestBody != null) {
                builder.post(requestBody);
            }
        }
        return builder.build();
    }

    /**
     * Returns null if creation fails, and buildRequest then attaches no body.
     */
    private RequestBody buildBody() {
        try {
            return RequestBody.create(jsonMediaType, body);
        } catch (Throwable throwable) {
        }
        return null;
    }

    /**
     * Empty or null keys are skipped and null values become empty strings. FormBody encodes each
     * pair, so {a=1, b=null} is sent as a=1&b=. Any exception yields null, and no form body is
     * attached.
     */
    private RequestBody buildFormBody(Map<String, String> params) {
        try {
            FormBody.Builder builder = new FormBody.Builder();
            for (String key : params.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String value = params.get(key);
                if (value == null) {
                    value = "";
                }
                builder.add(key, value);
            }
            return builder.build();
        } catch (Throwable throwable) {
        }
        return null;
    }

    /**
     * Returns null for an empty map, so buildRequest leaves the headers unset. The common headers
     * are added later by CommonHeaderInterceptor.
     */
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

}
