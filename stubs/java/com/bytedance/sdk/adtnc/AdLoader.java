/*
 * Stand-in for the TNC library's URL rewriter (com.bytedance.sdk.adtnc.AdLoader). It is the
 * setting that points the SDK's hosts at this machine: once a base address is set (by
 * setBaseUrl, or by the system property tnc.base.url) every URL gets that scheme, host and port and
 * keeps its path and query; with none, URLs pass unchanged. Outcomes are counted per host.
 */
package com.bytedance.sdk.adtnc;

import com.bytedance.sdk.adtnc.sdk.model.RequestInfo;
import com.bytedance.sdk.adtnc.sdk.model.ResponseInfo;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class AdLoader {
    private static final AdLoader instance = new AdLoader();

    private String baseUrl = System.getProperty("tnc.base.url");
    private final Map<String, Integer> responses = new HashMap<>();
    private final Map<String, Integer> failures = new HashMap<>();

    public static AdLoader getInstance() {
        return instance;
    }

    public synchronized void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public synchronized String replaceUrl(String moduleId, String url) {
        if (baseUrl == null || baseUrl.isEmpty()) {
            return url;
        }
        URI uri = URI.create(url);
        String rest = uri.getRawPath() == null ? "" : uri.getRawPath();
        if (uri.getRawQuery() != null) {
            rest += "?" + uri.getRawQuery();
        }
        String base = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        return base + rest;
    }

    public synchronized void onResponse(String moduleId, RequestInfo request, ResponseInfo response) {
        responses.merge(URI.create(request.url).getHost(), 1, Integer::sum);
    }

    public synchronized void onFailure(String moduleId, RequestInfo request, Throwable error) {
        failures.merge(URI.create(request.url).getHost(), 1, Integer::sum);
    }

    /** Test hooks: outcomes counted per host. */
    public synchronized int getResponseCount(String host) {
        return responses.getOrDefault(host, 0);
    }

    public synchronized int getFailureCount(String host) {
        return failures.getOrDefault(host, 0);
    }
}
