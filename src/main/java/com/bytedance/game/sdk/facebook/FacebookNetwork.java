/*
 * Adapts the Audience Network SDK to the AdNetwork interface. initialize starts the SDK, retrying
 * after failed results, and on success reports to the caller and begins a background fetch of a
 * bidder token that getBiddingToken later returns. Each load method creates a rewarded,
 * interstitial or banner ad for the config's placement id (getAdnRit) and attaches a listener that
 * forwards SDK events to the caller's listener. Rewarded and interstitial ads load against the
 * config's bid payload when one is present. Loaded ads reach the caller inside
 * RewardedVideoWrapper, InterstitialAdWrapper or a BannerAd, which later show or release them. The
 * bidderToken and biddingInFlight atomics are shared with the fetch thread.
 */
package com.bytedance.game.sdk.facebook;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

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
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BidderTokenProvider;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class FacebookNetwork implements AdNetwork {

    /**
     * Holds the last token stored by loadBidderToken; it stays null until a fetch returns a
     * non-null token, and a later null result leaves an older token in place.
     */
    private AtomicReference<String> bidderToken = new AtomicReference<String>(null);
    /**
     * True while a token fetch thread runs, so back-to-back successful inits start at most one
     * fetch at a time.
     */
    private AtomicBoolean biddingInFlight = new AtomicBoolean(false);
    /**
     * Only ever incremented, once per failed init result, and compared against 3 to decide between
     * retrying and reporting failure.
     */
    private int failedInitAttempts;

    @Override
    public String getName() {
        return "facebook";
    }

    @Override
    public String getSdkVersion() {
        return "6.2.0";
    }

    @Nullable
    @Override
    public String getBiddingToken(@NonNull Context context) {
        // Returns only what the background fetch has stored so far, which is null until the first
        // fetch completes; it starts no fetch itself, and the context argument is not used.
        return bidderToken.get();
    }

    @Override
    public void initialize(final Activity activity, final AdNetworkInitCallback initCallback) {
        // The catch covers exceptions thrown synchronously while building the settings or starting
        // init, and reports them as code 1 with the exception message; outcomes delivered later
        // through the listener take the other path.
        try {
            AudienceNetworkAds
                    .buildInitSettings(activity.getApplicationContext())
                    .withInitListener(new AudienceNetworkAds.InitListener() {
                        @Override
                        public void onInitialized(AudienceNetworkAds.InitResult result) {
                            // A null result is handled exactly like an unsuccessful one.
                            if (result == null || !result.isSuccess()){
                                // Retry until the third failed attempt, then report failure.
                                FacebookNetwork.this.failedInitAttempts++;
                                // Trace: the first failure makes the count 1 and retries, the
                                // second makes it 2 and retries, and the third reaches 3 and
                                // reports SdkResult(1, ...) without calling initialize again.
                                if (FacebookNetwork.this.failedInitAttempts >= 3) {
                                    if (initCallback != null) {
                                        initCallback.onInitFinished(FacebookNetwork.this, new SdkResult(1,"FacebookNetwork init failed."));
                                    }
                                } else {
                                    // The retry reuses the same activity and callback, so the
                                    // caller's callback hears only the final outcome and none of
                                    // the intermediate failures.
                                    initialize(activity, initCallback);
                                }
                            } else {
                                if (initCallback != null) {
                                    initCallback.onInitFinished(FacebookNetwork.this, SdkResult.SUCCESS);
                                }
                                // The token fetch starts after success is reported, so
                                // getBiddingToken can still return null right after init.
                                loadBidderToken(activity.getApplication());
                            }
                        }
                    }).initialize();
        } catch (Throwable e) {
            Logger.log("Facebook initialize Sdk has an exception." + e.getMessage());
            if (initCallback != null) {
                initCallback.onInitFinished(FacebookNetwork.this, new SdkResult(1,e.getMessage()));
            }
        }
    }

    @Override
    public void loadRewardedVideo(final Activity activity, final MediaConfig adConfig, final PayListener listener) {
        // The wrapper is built before loading so that every listener event hands the caller the
        // same wrapper object around this ad.
        final RewardedVideoAd rewardVideoAd = new RewardedVideoAd(activity, adConfig.getAdnRit());
        final RewardedVideoWrapper wrapper = new RewardedVideoWrapper(rewardVideoAd, adConfig, listener);
        RewardedVideoAdListener rewardedVideoListener = new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                if (listener != null) {
                    listener.onLoaded(wrapper);
                }

                Logger.log("Facebook rewarded video loaded success. ADN RIT = " + adConfig.getAdnRit());
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (listener != null) {
                    listener.onStart(wrapper);
                }

                Logger.log("RewardedVideo onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (listener != null) {
                    listener.onSuccess(wrapper);
                }

                Logger.log("RewardedVideo Impression");
            }

            @Override
            public void onRewardedVideoClosed() {
                if (listener != null) {
                    listener.onCancel(wrapper);
                }

                Logger.log("RewardedVideo Closed");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A fixed message stands in when the SDK passes no AdError, so the SdkResult still
                // carries some text.
                String errorMsg = adError != null ? adError.getErrorMessage() : "facebook rewarded video error";
                if (listener != null) {
                    listener.onError(new SdkResult(1,errorMsg));
                }

                Logger.log("Facebook rewarded video loaded failed. ADN RIT = " + adConfig.getAdnRit());
            }

            @Override
            public void onRewardedVideoCompleted() {
                if (listener != null) {
                    listener.onFailure(wrapper);
                }

                Logger.log("RewardedVideo Completed");
            }
        };

        // TextUtils.isEmpty treats null and an empty string alike, so both take the plain load in
        // the else branch; only a non-empty payload is attached through withBid.
        if (!TextUtils.isEmpty(adConfig.getBidPayload())){
            rewardVideoAd.loadAd(
                    rewardVideoAd.buildLoadAdConfig()
                            .withAdListener(rewardedVideoListener)
                            .withBid(adConfig.getBidPayload())
                            .build());
        } else {
            rewardVideoAd.loadAd(
                    rewardVideoAd.buildLoadAdConfig()
                            .withAdListener(rewardedVideoListener)
                            .build());
        }
    }

    @Override
    public void loadInterstitial(final Activity activity, final MediaConfig adConfig, final LoginListener listener) {
        // Same pattern as the rewarded path: create the ad for the placement id, build the
        // wrapper, then attach the listener and load.
        final InterstitialAd interstitialAd = new InterstitialAd(activity, adConfig.getAdnRit());
        final InterstitialAdWrapper wrapper = new InterstitialAdWrapper(interstitialAd, adConfig, listener);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Logger.log("Interstitial Displayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (listener != null) {
                    listener.onError(wrapper);
                }

                Logger.log("Interstitial Dismissed");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A fixed message stands in when the SDK passes no AdError.
                String errorMsg = adError != null ? adError.getErrorMessage() : "facebook Interstitial error";
                if (listener != null) {
                    listener.onError(new SdkResult(1,errorMsg));
                }

                Logger.log("Facebook interstitial loaded failed. ADN RIT = " + adConfig.getAdnRit());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (listener != null) {
                    listener.onLoaded(wrapper);
                }

                Logger.log("Facebook interstitial loaded success. ADN RIT = " + adConfig.getAdnRit());
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (listener != null) {
                    listener.onOpen(wrapper);
                }

                Logger.log("Interstitial onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (listener != null) {
                    listener.onClose(wrapper);
                }

                Logger.log("Interstitial Impression");
            }
        };
        // Same choice as the rewarded path: only a non-empty bid payload is passed through
        // withBid.
        if (!TextUtils.isEmpty(adConfig.getBidPayload())){
            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)
                            .withBid(adConfig.getBidPayload())
                            .build());
        } else {
            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)
                            .build());
        }
    }

    @Override
    public void loadBanner(final Activity activity, final MediaConfig adConfig, final ProgressListener listener) {
        // Banners use the fixed 50dp-high size and always load without a bid payload, unlike the
        // other two formats.
        final AdView adView = new AdView(activity, adConfig.getAdnRit(), AdSize.BANNER_HEIGHT_50);
        final AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (listener != null) {
                    // Every banner error becomes SdkResult.NO_MATERIAL, so the AdError detail does
                    // not reach the caller.
                    listener.onError(SdkResult.NO_MATERIAL);
                }
            }
            @Override
            public void onAdLoaded(Ad ad) {
                if (listener != null) {
                    // The loaded AdView is handed over inside a BannerAd whose dismiss listener
                    // destroys the view, so the view's lifetime ends when the container reports
                    // dismissal.
                    listener.onLoaded(BannerAd.create(activity, adView, adConfig, new AdContainerView.DismissListener() {
                        @Override
                        public void onDismiss() {
                            adView.destroy();
                        }
                    }));
                }
            }
            @Override
            public void onAdClicked(Ad ad) {
                if (listener != null) {
                    listener.onComplete();
                }
            }
            // Banner impressions are not forwarded to the listener.
            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        adView.loadAd(
                adView.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build());
    }

    // Fetches the bidder token on a background thread; only one fetch runs at a time.
    private void loadBidderToken(final Context context) {
        // compareAndSet sets the flag only if no fetch is running; a call made while one runs
        // returns without doing anything.
        if (biddingInFlight.compareAndSet(false, true)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The SDK token call runs on this new thread, not on the thread that delivered
                    // the init result.
                    String token = BidderTokenProvider.getBidderToken(context);
                    // A null token is not stored, so an earlier token stays available to
                    // getBiddingToken.
                    if (token != null) {
                        bidderToken.set(token);
                        Logger.log("Facebook bidding token loaded");
                    }
                    // Cleared once the attempt finishes, whether or not a token came back, so a
                    // later successful init can fetch again.
                    biddingInFlight.set(false);
                }
            }).start();
        }
    }
}
