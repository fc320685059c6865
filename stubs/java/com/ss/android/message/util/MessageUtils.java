/*
 * Stand-in for the push library's helpers (com.ss.android.message.util.MessageUtils): query
 * parameters added to a URL, and whether a package is installed.
 */
package com.ss.android.message.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.Map;

public class MessageUtils {
    /** Appends each pair URL-encoded after '?' or '&'; a null or empty map leaves the URL as it is. */
    public static String addUrlParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        String separator = url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(separator).append(Uri.encode(entry.getKey())).append('=')
                    .append(entry.getValue() == null ? "" : Uri.encode(entry.getValue()));
            separator = "&";
        }
        return sb.toString();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
