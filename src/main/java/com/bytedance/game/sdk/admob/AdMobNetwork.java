/*
 * Adapts Google Mobile Ads to the AdNetwork interface. initialize starts MobileAds and retries by
 * recursion when it throws. Each load method builds a platform ad for the configured RIT, starts
 * the load, and reports a wrapper or an error to the caller's listener from the load callbacks.
 * The interstitial wrapper is created before loading so every later event passes the same object,
 * and a banner goes into a BannerAd whose dismissal destroys the AdView.
 */
package com.bytedance.game.sdk.admob;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.game.sdk.common.LoginListener;
import com.bytedance.game.sdk.common.PayListener;
import com.bytedance.game.sdk.common.ProgressListener;
import com.bytedance.game.sdk.common.SdkResult;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.bytedance.game.sdk.internal.log.Logger;
import com.bytedance.game.sdk.internal.load.AdContainerView;
import com.bytedance.game.sdk.internal.load.AdNetwork;
import com.bytedance.game.sdk.internal.load.AdNetworkInitCallback;
import com.bytedance.game.sdk.internal.load.BannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdMobNetwork implements AdNetwork {

    /**
     * Counts failed attempts across all initialize calls on this instance and is never reset.
     * Retries used earlier, even before a success, are gone for later calls.
     */
    private int initRetryCount;

    @Override
    public String getName() {
        return "admob";
    }

    @Nullable
    @Override
    public String getBiddingToken(@NonNull Context context) {
        // No bidding token is given for this network.
        return null;
    }

    @Override
    public String getSdkVersion() {
        return "19.5.0";
    }

    @Override
    public void initialize(Activity activity, AdNetworkInitCallback initCallback) {
        try {
            MobileAds.initialize(activity.getApplicationContext());
            // initCallback may be null here, unlike in the AdColony adapter, which marks it
            // NonNull.
            if (initCallback != null) {
                initCallback.onInitFinished(this, SdkResult.SUCCESS);
            }
        } catch (Throwable t) {
            // Trace with a fresh instance where MobileAds.initialize throws every time: the first
            // call sets the count to 1 and recurses, the second sets it to 2 and recurses, and the
            // third sets it to 3 and reports SdkResult(1, message). Each of the three frames then
            // logs as it unwinds, so one call gives three attempts, one callback and three log
            // lines.
            initRetryCount++;
            if (initRetryCount >= 3) {
                if (initCallback != null) {
                    // The failure result carries the last exception's message, which may be null.
                    initCallback.onInitFinished(this, new SdkResult(1, t.getMessage()));
                }
            } else {
                // The recursive call reuses the same activity and callback, and this frame's log
                // line runs only after it returns.
                initialize(activity, initCallback);
            }
            Logger.log("AdMob initialize Sdk has an exception." + t.getMessage());
        }
    }

    @Override
    public void loadRewardedVideo(final Activity activity, final MediaConfig adConfig, final PayListener listener) {
        // A new RewardedAd is made for each load, and the callback captures it so that this same
        // object is wrapped on success.
        final RewardedAd rewardedAd = new RewardedAd(activity, adConfig.getRit());
        rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                if (listener != null) {
                    // The activity is passed to the wrapper, which holds it only weakly for show.
                    listener.onLoaded(new AdMobRewardedVideo(rewardedAd, adConfig, activity, listener));
                }
                Logger.log("AdMob rewarded video loaded success. ADN RIT = " + adConfig.getRit());
            }

            // The error code is dropped; any load failure is reported as the no-material result.
            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                if (listener != null) {
                    listener.onError(new SdkResult(10002, "no material."));
                }
                Logger.log("AdMob rewarded video loaded failed. ADN RIT = " + adConfig.getRit());
            }
        });
    }

    @Override
    public void loadInterstitial(final Activity activity, final MediaConfig adConfig, final LoginListener listener) {
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        // The wrapper exists before the load, so every listener event below reports this same
        // object. It is created even when listener is null.
        final AdMobInterstitial adMobInterstitial = new AdMobInterstitial(interstitialAd, adConfig, listener);
        interstitialAd.setAdUnitId(adConfig.getRit());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null) {
                    listener.onLoaded(adMobInterstitial);
                }
                Logger.log("AdMob interstitial loaded success. ADN RIT = " + adConfig.getRit());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (listener != null) {
                    listener.onError(new SdkResult(10002, "no material."));
                }
                // After a failed load the wrapper drops its InterstitialAd, so isValid is false if
                // it is ever asked to show.
                adMobInterstitial.destroy();
                Logger.log("AdMob interstitial loaded failed. ADN RIT = " + adConfig.getRit());
            }

            // Opened is reported as onClose, clicked as onOpen and closed as onError, the same
            // mapping AdColonyInterstitial uses.
            @Override
            public void onAdOpened() {
                if (listener != null) {
                    listener.onClose(adMobInterstitial);
                }
            }

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onOpen(adMobInterstitial);
                }
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.onError(adMobInterstitial);
                }
            }
        });
        // The ad unit id and listener are set before loadAd, so the load result reaches this
        // listener.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void loadBanner(final Activity activity, final MediaConfig adConfig, final ProgressListener listener) {
        final AdView adView = new AdView(activity);
        // Size and ad unit id must be set before the loadAd call at the end of this method.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adConfig.getRit());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null) {
                    // The AdView itself goes into the BannerAd, and destroying it on dismiss
                    // releases it when the container goes away.
                    listener.onLoaded(BannerAd.create(activity, adView, adConfig, new AdContainerView.DismissListener() {
                        @Override
                        public void onDismiss() {
                            adView.destroy();
                        }
                    }));
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (listener != null) {
                    listener.onError(new SdkResult(10002, "no material."));
                }
            }

            // A banner open is reported through onComplete; clicks, leaving the app and closing
            // are ignored.
            @Override
            public void onAdOpened() {
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
