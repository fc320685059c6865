/*
 * OkHttp interceptor for LoginApi's helpers. Before each call it adds the request headers
 * TokenManager gives for the URL. After the call it hands the response headers back to
 * TokenManager.onResponse.
 */
package com.bytedance.game.sdk.account;

import android.text.TextUtils;

import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.Request;
import com.ss.android.token.TokenHeader;
import com.ss.android.token.TokenManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class TokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Headers.Builder newHeaders = request.headers().newBuilder();
        Map<String, String> tokenHeaders = TokenManager.getRequestHeaders(request.url().toString());
        // Token headers are added next to the existing ones rather than replacing them; null
        // entries and empty names or values are skipped.
        if (tokenHeaders != null && !tokenHeaders.isEmpty()) {
            for (Map.Entry<String, String> entry : tokenHeaders.entrySet()) {
                if (entry == null || TextUtils.isEmpty(entry.getKey())
                        || TextUtils.isEmpty(entry.getValue())) {
                    continue;
                }
                newHeaders.add(entry.getKey(), entry.getValue());
            }
        }
        Request newRequest = request.newBuilder().headers(newHeaders.build()).build();
        Response response = chain.proceed(newRequest);
        Headers headers = response.headers();
        List<TokenHeader> responseHeaders = new ArrayList<>();
        // names() lists each name once and get returns its last value, so a repeated header
        // reaches TokenManager once, with its last value.
        for (String key : headers.names()) {
            responseHeaders.add(new TokenHeader(key, headers.get(key)));
        }
        TokenManager.onResponse(request.url().toString(), responseHeaders);
        return response;
    }

    /**
     * Any two TokenInterceptor instances compare equal, since the class holds no state.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof TokenInterceptor;
    }
}
