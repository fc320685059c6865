/*
 * Static holder for the application context and the parsed InnerSdkConfig, filled by
 * GameSdkInitializer.initConfig and read by its later steps and callbacks. Until then both getters
 * return null and isDebugMode returns false.
 */
package com.bytedance.game.sdk.internal;

import android.content.Context;

public class SdkGlobals {

    private static Context appContext;
    private static InnerSdkConfig config;
    private static String appTag; // 从未赋值，始终为 null

    public static void initContext(Context context) {
        if (context == null) {
            return;
        }
        // Keeps the application context rather than the one passed in, so an activity is not held
        // in a static field.
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isDebugMode(){
        return config != null && config.isDebugMode();
    }

    public static InnerSdkConfig getConfig() {
        return config;
    }

    public static void setConfig(InnerSdkConfig config) {
        SdkGlobals.config = config;
    }

    public static String getAppTag() {
        return appTag;
    }

}
