/*
 * Stand-in for IronSource's demand-only ad SDK (com.ironsource.mediationsdk.IronSource):
 * init keeps the app key and the two listeners; a load fills on the main looper once initialised;
 * a show runs opened, reward (rewarded video) and closed. Test hooks: failNextLoad, clickNextShow.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Displays nothing, unlike IronSource's full-screen ad: each show is one main-looper post of
 * opened, any click, the reward for rewarded video, and closed, or show failed (509) when the id
 * had no ready ad. initISDemandOnly only keeps the key and ignores the activity and units; a load
 * before it fails with 508. onResume and onPause track an activity that nothing else reads. All
 * state is static, and readiness is kept per id.
 */
public class IronSource {
    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO }

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Set<String> rewardedReady = new HashSet<>();
    private static final Set<String> interstitialReady = new HashSet<>();
    private static ISDemandOnlyRewardedVideoListener rewardedListener;
    private static ISDemandOnlyInterstitialListener interstitialListener;
    private static String appKey;
    private static Activity resumed;
    private static boolean failNextLoad;
    private static boolean clickNextShow;

    /** Test hook: the next load (either format) reports no fill. */
    public static void failNextLoad() {
        failNextLoad = true;
    }

    /** Test hook: the next show is clicked. */
    public static void clickNextShow() {
        clickNextShow = true;
    }

    public static void onResume(Activity activity) {
        resumed = activity;
    }

    public static void onPause(Activity activity) {
        if (resumed == activity) {
            resumed = null;
        }
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedListener = listener;
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void initISDemandOnly(Activity activity, String key, AD_UNIT... units) {
        appKey = key;
    }

    public static void loadISDemandOnlyRewardedVideo(final String id) {
        final IronSourceError error = loadError();
        main.post(() -> {
            if (error != null) {
                rewardedListener.onRewardedVideoAdLoadFailed(id, error);
            } else {
                rewardedReady.add(id);
                rewardedListener.onRewardedVideoAdLoadSuccess(id);
            }
        });
    }

    public static void showISDemandOnlyRewardedVideo(final String id) {
        final boolean ready = rewardedReady.remove(id);
        final boolean click = takeClick();
        main.post(() -> {
            if (!ready) {
                rewardedListener.onRewardedVideoAdShowFailed(id, new IronSourceError(509, "no ad ready for " + id));
                return;
            }
            rewardedListener.onRewardedVideoAdOpened(id);
            if (click) {
                rewardedListener.onRewardedVideoAdClicked(id);
            }
            rewardedListener.onRewardedVideoAdRewarded(id);
            rewardedListener.onRewardedVideoAdClosed(id);
        });
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String id) {
        return rewardedReady.contains(id);
    }

    public static void loadISDemandOnlyInterstitial(final String id) {
        final IronSourceError error = loadError();
        main.post(() -> {
            if (error != null) {
                interstitialListener.onInterstitialAdLoadFailed(id, error);
            } else {
                interstitialReady.add(id);
                interstitialListener.onInterstitialAdReady(id);
            }
        });
    }

    public static void showISDemandOnlyInterstitial(final String id) {
        final boolean ready = interstitialReady.remove(id);
        final boolean click = takeClick();
        main.post(() -> {
            if (!ready) {
                interstitialListener.onInterstitialAdShowFailed(id, new IronSourceError(509, "no ad ready for " + id));
                return;
            }
            interstitialListener.onInterstitialAdOpened(id);
            if (click) {
                interstitialListener.onInterstitialAdClicked(id);
            }
            interstitialListener.onInterstitialAdClosed(id);
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String id) {
        return interstitialReady.contains(id);
    }

    private static IronSourceError loadError() {
        if (appKey == null) {
            return new IronSourceError(508, "init was not called");
        }
        if (failNextLoad) {
            failNextLoad = false;
            return new IronSourceError(509, "no fill");
        }
        return null;
    }

    private static boolean takeClick() {
        boolean click = clickNextShow;
        clickNextShow = false;
        return click;
    }
}
