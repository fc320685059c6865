/*
 * Stand-in for the AdColony SDK's entry class (com.adcolony.sdk.a), not the real library: it keeps
 * the configured app and zones, fills every request after a post to the main looper and hands out
 * a bidding token once configured. Test hooks: failNextLoad(), clickNextShow().
 */
package com.adcolony.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class a {
    static Application app;
    static m rewardListener;
    private static String appId;
    private static boolean failNext;
    static boolean clickNext;

    /** Bidding signals; null until configured. */
    public static String b() {
        return appId == null ? null : "adcolony-token-" + appId;
    }

    public static void a(Application application, String id, String[] zones) {
        app = application;
        appId = id;
    }

    public static void a(m listener) {
        rewardListener = listener;
    }

    /** Requests an interstitial or rewarded ad for the zone. */
    public static void a(final String zone, final k listener, b options) {
        final boolean fail = takeFail();
        post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    listener.a(new n(zone));
                } else {
                    listener.a(new j(zone, listener));
                }
            }
        });
    }

    /** Requests a banner for the zone. */
    public static void a(final String zone, final e listener, c size) {
        final boolean fail = takeFail();
        post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    listener.a(new n(zone));
                    return;
                }
                d banner = new d(app);
                listener.a(banner);
                if (clickNext) {
                    clickNext = false;
                    listener.e(banner);
                }
            }
        });
    }

    /** Test hook: the next request gets no fill. */
    public static void failNextLoad() {
        failNext = true;
    }

    /** Test hook: the next ad shown is also clicked. */
    public static void clickNextShow() {
        clickNext = true;
    }

    private static boolean takeFail() {
        boolean fail = appId == null || failNext;
        failNext = false;
        return fail;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
