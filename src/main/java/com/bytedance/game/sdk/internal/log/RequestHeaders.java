/*
 * Holds one shared map of device and app headers. init fills the fixed fields, and the setters add
 * identifiers that arrive later. getHeaders hands out a copy stamped with the current time. init
 * never clears the map, so values from setters survive it, and a key written twice keeps the last
 * value.
 */
package com.bytedance.game.sdk.internal.log;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.bytedance.game.sdk.internal.SdkGlobals;
import com.bytedance.game.sdk.internal.util.NetworkUtil;
import com.bytedance.game.sdk.internal.util.PackageUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class RequestHeaders {
    /**
     * Shared by all callers; getHeaders copies it and never returns it directly.
     */
    private static final Map<String, String> headers = new HashMap<>();

    public static void init() {
        headers.put("Os", "android");
        try {
            String version = Build.VERSION.RELEASE;
            if (version != null && version.length() > 10) {
                version = version.substring(0, 10);
            }
            headers.put("Os-Version", version);
        } catch (Exception e) {
        }

        headers.put("App-Id", SdkGlobals.getConfig().getAppLogID());
        String appName = SdkGlobals.getConfig().getAppName();
        try {
            // URL-encoding with UTF-8 turns non-ASCII characters into %XX escapes and spaces into
            // '+', so the name fits in a header value.
            appName = URLEncoder.encode(appName, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        headers.put("App-Name", appName);
        headers.put("Sdk-Version", "1.0.8.2");
        headers.put("Device-Type", PackageUtil.isTablet() ? "tablet" : "phone");
        headers.put("Mcc", PackageUtil.getMcc());
        headers.put("Screen-Resolution", PackageUtil.getScreenResolution());
        headers.put("Language", PackageUtil.getLanguage());

        String imei = PackageUtil.getImei();
        headers.put("Imei", imei);
        headers.put("Imei-Md5", PackageUtil.md5(imei));
        headers.put("Network-Type", NetworkUtil.getNetworkType(SdkGlobals.getAppContext()));
        headers.put("Model", Build.MODEL);
        headers.put("Brand", Build.MANUFACTURER.toLowerCase());

        // The WebView default user agent is tried first, then the http.agent system property if
        // that throws. Ua is omitted when both give nothing.
        String userAgent = null;
        try {
            userAgent = WebSettings.getDefaultUserAgent(SdkGlobals.getAppContext());
        } catch (Exception e) {
            try {
                userAgent = System.getProperty("http.agent");
            } catch (Exception e2) {

            }
        }

        try {
            if (!TextUtils.isEmpty(userAgent)) {
                headers.put("Ua", userAgent);
            }
        } catch (Exception e) {
        }

        headers.put("Game-App-Id", SdkGlobals.getConfig().getAppID());
        headers.put("Package-Name", PackageUtil.getPackageName(SdkGlobals.getAppContext()));
        headers.put("Channel", SdkGlobals.getConfig().getChannel());
    }

    /**
     * Empty or null identifiers are ignored so an existing value is never blanked; the other
     * setters follow the same rule.
     */
    public static void setDeviceId(String deviceID) {
        if (TextUtils.isEmpty(deviceID)) {
            return;
        }
        headers.put("Device-Id", deviceID);
    }

    public static void setInstallId(String installID) {
        if (TextUtils.isEmpty(installID)) {
            return;
        }
        headers.put("Install-Id", installID);
    }

    public static void setOaid(String oaid) {
        if (TextUtils.isEmpty(oaid)) {
            return;
        }
        headers.put("Oaid", oaid);
    }

    public static void setGaid(String gaid) {
        if (TextUtils.isEmpty(gaid)) {
            return;
        }
        headers.put("Gaid", gaid);
    }

    /**
     * The copy lets callers add or change keys without touching the shared map. Time is taken in
     * milliseconds at each call.
     */
    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>(RequestHeaders.headers);
        headers.put("Time", String.valueOf(System.currentTimeMillis()));
        return headers;
    }
}
