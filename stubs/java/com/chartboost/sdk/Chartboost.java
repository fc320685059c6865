/*
 * Stand-in for the Chartboost SDK's entry class (com.chartboost.sdk.Chartboost), not the real
 * library: it caches rewarded and interstitial locations after a post to the main looper and tells
 * the one delegate; a cached location shows once. Test hooks: failNextLoad(), clickNextShow().
 */
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    public enum CBFramework { CBFrameworkUnity }

    public enum CBMediation { CBMediationOther }

    private static boolean started;
    private static ChartboostDelegate delegate = new ChartboostDelegate() {};
    private static boolean autoCache = true;
    private static final Set<String> rewarded = new HashSet<>();
    private static final Set<String> interstitials = new HashSet<>();
    private static boolean failNext;
    private static boolean clickNext;

    /** Starts the SDK with the app id and signature. */
    public static void startWithAppId(Context context, String appId, String appSignature) {
        started = appId != null && !appId.isEmpty() && appSignature != null && !appSignature.isEmpty();
    }

    /** Sets the framework and its version. */
    public static void setFramework(CBFramework framework, String version) {
    }

    /** Sets the mediation and its versions. */
    public static void setMediation(CBMediation mediation, String libraryVersion,
            String adapterVersion) {
    }

    public static void setDelegate(ChartboostDelegate listener) {
        delegate = listener;
    }

    public static void setAutoCacheAds(boolean cache) {
        autoCache = cache;
    }

    /** Caches a rewarded video for the location. */
    public static void cacheRewardedVideo(final String location) {
        final boolean fail = takeFail();
        post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    delegate.didFailToLoadRewardedVideo(location,
                            CBError.CBImpressionError.NO_AD_FOUND);
                } else {
                    rewarded.add(location);
                    delegate.didCacheRewardedVideo(location);
                }
            }
        });
    }

    /** Shows the cached rewarded video of the location. */
    public static void showRewardedVideo(final String location) {
        if (!rewarded.remove(location)) {
            return;
        }
        final boolean click = takeClick();
        post(new Runnable() {
            @Override
            public void run() {
                delegate.didDisplayRewardedVideo(location);
                if (click) {
                    delegate.didClickRewardedVideo(location);
                }
                delegate.didCompleteRewardedVideo(location, 1);
                delegate.didDismissRewardedVideo(location);
                delegate.didCloseRewardedVideo(location);
            }
        });
    }

    /** Caches an interstitial for the location. */
    public static void cacheInterstitial(final String location) {
        final boolean fail = takeFail();
        post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    delegate.didFailToLoadInterstitial(location,
                            CBError.CBImpressionError.NO_AD_FOUND);
                } else {
                    interstitials.add(location);
                    delegate.didCacheInterstitial(location);
                }
            }
        });
    }

    /** Shows the cached interstitial of the location. */
    public static void showInterstitial(final String location) {
        if (!interstitials.remove(location)) {
            return;
        }
        final boolean click = takeClick();
        post(new Runnable() {
            @Override
            public void run() {
                delegate.didDisplayInterstitial(location);
                if (click) {
                    delegate.didClickInterstitial(location);
                }
                delegate.didDismissInterstitial(location);
                delegate.didCloseInterstitial(location);
            }
        });
    }

    /** Test hook: the next cache gets no fill. */
    public static void failNextLoad() {
        failNext = true;
    }

    /** Test hook: the next ad shown is also clicked. */
    public static void clickNextShow() {
        clickNext = true;
    }

    static boolean takeFail() {
        boolean fail = !started || failNext;
        failNext = false;
        return fail;
    }

    static boolean takeClick() {
        boolean click = clickNext;
        clickNext = false;
        return click;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
