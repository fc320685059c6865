/*
 * Stand-in for the maker's token library (com.ss.android.token.TokenManager). For the hosts of its
 * config (matched by host name; "https://a.example" and "a.example" both name a.example) it keeps
 * the token headers (named TOKEN_HEADER) that answers carry, per host, and hands a fresh mutable
 * copy of them to each request to that host. Other hosts, or tokens turned off, get null.
 */
package com.ss.android.token;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TokenManager {
    /** The response and request header that carries the account token. */
    public static final String TOKEN_HEADER = "Account-Token";

    private static TokenConfig config;
    private static final Map<String, Map<String, String>> tokens = new HashMap<>();

    public static synchronized void init(Context context, TokenConfig tokenConfig) {
        config = tokenConfig;
    }

    public static synchronized Map<String, String> getRequestHeaders(String url) {
        String host = configuredHost(url);
        if (host == null) {
            return null;
        }
        Map<String, String> kept = tokens.get(host);
        return kept == null ? new HashMap<String, String>() : new HashMap<>(kept);
    }

    public static synchronized void onResponse(String url, List<TokenHeader> headers) {
        String host = configuredHost(url);
        if (host == null || headers == null) {
            return;
        }
        for (TokenHeader header : headers) {
            if (TOKEN_HEADER.equalsIgnoreCase(header.getName()) && header.getValue() != null) {
                Map<String, String> kept = tokens.get(host);
                if (kept == null) {
                    kept = new HashMap<>();
                    tokens.put(host, kept);
                }
                kept.put(TOKEN_HEADER, header.getValue());
            }
        }
    }

    /** The url's host when tokens are on and the host is configured, else null. */
    private static String configuredHost(String url) {
        if (config == null || !config.enabled || url == null) {
            return null;
        }
        String host = Uri.parse(url).getHost();
        for (String configured : config.hosts) {
            String name = configured.contains("://") ? Uri.parse(configured).getHost() : configured;
            if (name != null && name.equalsIgnoreCase(host)) {
                return name.toLowerCase();
            }
        }
        return null;
    }
}
