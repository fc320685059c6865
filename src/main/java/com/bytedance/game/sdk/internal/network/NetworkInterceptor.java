/*
 * Acts as an OkHttp interceptor that lets AdLoader rewrite each request URL and then tells
 * AdLoader how the request ended. A request is rebuilt only when replaceUrl returns a different
 * string. 2xx responses go to onResponse with their code and headers. Non-2xx responses and thrown
 * errors go to onFailure with the URL that was actually sent.
 */
package com.bytedance.game.sdk.internal.network;

import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import com.bytedance.sdk.adtnc.AdLoader;
import com.bytedance.sdk.adtnc.sdk.model.RequestInfo;
import com.bytedance.sdk.adtnc.sdk.model.ResponseInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class NetworkInterceptor implements Interceptor {

    private String moduleId = "YOUR_APP_ID";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = buildRequest(chain);
        try {
            Response response = chain.proceed(request);
            if (response.isSuccessful()) {
                logResponse(request, response);
            } else {
                // A non-2xx status is reported as a failure with an empty IOException, but the
                // response is still returned, so the caller sees it unchanged.
                logFailure(request, new IOException());
            }
            return response;
        } catch (Throwable e) {
            logFailure(request, e);
            // Rethrown after reporting so the call still fails for the caller.
            throw e;
        }
    }

    private Request buildRequest(Chain chain) {
        Request request = chain.request();
        HttpUrl originHttpUrl = request.url();
        String originUrl = originHttpUrl.url().toString();
        String url = AdLoader.getInstance()
                .replaceUrl(moduleId, originUrl);
        if (!originUrl.equals(url)) {
            // The new string is resolved against the original URL, so an absolute replacement
            // replaces it entirely.
            HttpUrl newHttpUrl = originHttpUrl.newBuilder(url).build();
            request = request.newBuilder().url(newHttpUrl).build();
        }
        return request;
    }

    private void logResponse(Request request, Response response) {
        RequestInfo requestInfo = new RequestInfo(request.url().url().toString());
        ResponseInfo responseInfo = new ResponseInfo(response.code(), parseHeaders(response.headers()));
        AdLoader.getInstance().onResponse(moduleId, requestInfo, responseInfo);
    }

    private void logFailure(Request request, Throwable throwable) {
        RequestInfo requestInfo = new RequestInfo(request.url().url().toString());
        AdLoader.getInstance().onFailure(moduleId, requestInfo, throwable);
    }

    /**
     * Header names that repeat, such as two Set-Cookie lines, keep only the last value.
     */
    private Map<String, String> parseHeaders(Headers headers) {
        Map<String, String> params = new HashMap<>();
        if (headers != null && headers.size() > 0) {
            for (int i = 0; i < headers.size(); i++) {
                params.put(headers.name(i), headers.value(i));
            }
        }
        return params;
    }
}
