/*
 * OkHttp interceptor that copies every header from RequestHeaders.getHeaders() onto each outgoing
 * request. header() replaces any same-named header the caller already set, and the rebuilt request
 * then continues down the chain.
 */
package com.bytedance.game.sdk.internal.net.http;

import com.bytedance.game.sdk.internal.log.RequestHeaders;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Map;

/**
 * 公共头拦截器
 */
public class CommonHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Map<String, String> headers = RequestHeaders.getHeaders();
        Request.Builder builder = request.newBuilder();
        for (String key : headers.keySet()) {
            builder.header(key, headers.get(key));
        }
        return chain.proceed(builder.build());
    }

}
