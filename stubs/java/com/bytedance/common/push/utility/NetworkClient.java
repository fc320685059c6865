/*
 * Stand-in for the push library's HTTP client (com.bytedance.common.push.utility.NetworkClient):
 * plain HTTP over HttpURLConnection, the body back as text, an IOException on a failed request or
 * an HTTP error status. It is the setting that points the push library's hosts at this machine:
 * once a base address is set (by setBaseUrl, or by the system property push.base.url) every URL
 * gets that scheme, host and port and keeps its path and query; with none, URLs pass unchanged.
 */
package com.bytedance.common.push.utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

public class NetworkClient {
    private static final NetworkClient instance = new NetworkClient();
    private static String baseUrl = System.getProperty("push.base.url");

    public static NetworkClient getDefault() {
        return instance;
    }

    /** Test hook: the base address every URL is sent to; null or "" leaves URLs alone. */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
    }

    public String get(String url) throws Exception {
        return request("GET", url, null, null);
    }

    /** The two flags are false at every call site; the stand-in gives them no meaning. */
    public String post(String url, byte[] body, boolean flagA, String contentType, boolean flagB) throws Exception {
        return request("POST", url, body, contentType);
    }

    private static synchronized String replaceUrl(String url) {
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

    private String request(String method, String url, byte[] body, String contentType) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(replaceUrl(url)).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                if (contentType != null) {
                    connection.setRequestProperty("Content-Type", contentType);
                }
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
