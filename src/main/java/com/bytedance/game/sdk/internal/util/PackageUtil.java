/*
 * Static lookups of app, screen and telephony facts. Each lookup is independent, and failures fall
 * back to "" or 0 rather than throwing. The telephony lookups use the SdkGlobals app context,
 * while most other lookups take the context passed in.
 */
package com.bytedance.game.sdk.internal.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bytedance.game.sdk.internal.SdkGlobals;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * App, device and screen facts. Strings are never null, as they go out as header values.
 */
public class PackageUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // The label comes from the manifest, or the package name when no label is set.
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    /**
     * Null only when the package manager cannot find the app's own package.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // Falls back to 0 when the package info is missing.
        return info == null ? 0 : info.versionCode;
    }

    public static boolean isTablet() {
        // Masks out the size bits of screenLayout; both the large and extra-large classes count as
        // tablet.
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getDpi(Context context) {
        // Read from the context's resources, while the width and height below come from the system
        // resources.
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static String getScreenResolution() {
        // For a 1080 by 2340 display this gives "1080x2340".
        return getScreenWidth() + "x" + getScreenHeight();
    }

    /**
     * The first three digits of the network operator, else of the SIM operator, else "".
     */
    public static String getMcc() {
        try {
            TelephonyManager manager = (TelephonyManager) SdkGlobals.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            String operator = manager.getNetworkOperator();
            if (TextUtils.isEmpty(operator)) {
                operator = manager.getSimOperator();
            }
            // An operator code such as "310260" gives "310"; an empty code or one shorter than
            // three characters gives "".
            return operator != null && operator.length() >= 3 ? operator.substring(0, 3) : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The IMEI when the app may read it, else "".
     */
    public static String getImei() {
        try {
            Context context = SdkGlobals.getAppContext();
            // Without READ_PHONE_STATE the device is never queried.
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Lowercase hex MD5 of the UTF-8 bytes.
     */
    public static String md5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // "%02x" writes each byte as two hex digits, negative bytes included, so the
                // result is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
