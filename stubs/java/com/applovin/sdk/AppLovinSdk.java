/*
 * Stand-in for the AppLovin SDK (com.applovin.sdk.AppLovinSdk), not the real library: one instance,
 * initialised with its callback posted to the main looper; its ad service fills every zone after a
 * post to the main looper. Test hooks: failNextLoad(), clickNextShow().
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    private static final AppLovinSdk instance = new AppLovinSdk();
    private static boolean initialized;
    private static boolean failNext;
    private static boolean clickNext;

    private final AppLovinAdService adService = new AppLovinAdService();
    private String mediationProvider;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }

    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }

    /** Test hook: the next load gets no fill. */
    public static void failNextLoad() {
        failNext = true;
    }

    /** Test hook: the next ad shown is also clicked. */
    public static void clickNextShow() {
        clickNext = true;
    }

    static boolean takeFail() {
        boolean fail = !initialized || failNext;
        failNext = false;
        return fail;
    }

    /** Whether this show clicks; for the stand-in's own ad views. */
    public static boolean takeClick() {
        boolean click = clickNext;
        clickNext = false;
        return click;
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
