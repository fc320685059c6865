/*
 * Stand-in for the AdColony SDK's entry class (com.adcolony.sdk.AdColony), not the real library: it
 * keeps the configured app and zones, fills every request after a post to the main looper and
 * hands out a bidding token once configured. Test hooks: failNextLoad(), clickNextShow().
 */
package com.adcolony.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class AdColony {
    static Application app;
    static AdColonyRewardListener rewardListener;
    private static String appId;
    private static boolean failNext;
    static boolean clickNext;

    /** Bidding signals; null until configured. */
    public static String collectSignals() {
        return appId == null ? null : "adcolony-token-" + appId;
    }

    public static void configure(Application application, String id, String[] zones) {
        app = application;
        appId = id;
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    /** Requests an interstitial or rewarded ad for the zone. */
    public static void requestInterstitial(final String zone,
            final AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        final boolean fail = takeFail();
        post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    listener.onRequestNotFilled(new AdColonyZone(zone));
                } else {
                    listener.onRequestFilled(new AdColonyInterstitial(zone, listener));
                }
            }
        });
    }

    /** Requests a banner for the zone. */
    public static void requestAdView(final String zone, final AdColonyAdViewListener listener,
            AdColonyAdSize size) {
        final boolean fail = takeFail();
        post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    listener.onRequestNotFilled(new AdColonyZone(zone));
                    return;
                }
                AdColonyAdView banner = new AdColonyAdView(app);
                listener.onRequestFilled(banner);
                if (clickNext) {
                    clickNext = false;
                    listener.onClicked(banner);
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
