/*
 * Adapts the AdColony SDK to the AdNetwork interface. initialize configures AdColony with the app
 * id and zone ids from ConfigManager and installs one global reward listener. Each load method
 * requests an ad for the configured RIT and hands the caller's listener either a wrapper
 * (AdColonyRewardedVideo, AdColonyInterstitial or a BannerAd) or an error result. Rewards arrive
 * through that global callback rather than per ad, so the static pendingRewardedVideo slot, filled
 * by AdColonyRewardedVideo before it shows, links the callback to the video being shown.
 */
package com.bytedance.game.sdk.adcolony;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.bytedance.game.sdk.common.LoginListener;
import com.bytedance.game.sdk.common.PayListener;
import com.bytedance.game.sdk.common.ProgressListener;
import com.bytedance.game.sdk.common.SdkResult;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.bytedance.game.sdk.internal.config.ad.ConfigManager;
import com.bytedance.game.sdk.internal.log.Logger;
import com.bytedance.game.sdk.internal.load.AdContainerView;
import com.bytedance.game.sdk.internal.load.AdNetwork;
import com.bytedance.game.sdk.internal.load.AdNetworkInitCallback;
import com.bytedance.game.sdk.internal.load.BannerAd;

public class AdColonyNetwork implements AdNetwork {

    /**
     * Static, so every instance of this class shares it. It holds at most one video and is cleared
     * once its reward is delivered, so a second reward event with no newer show is dropped.
     */
    private static AdColonyRewardedVideo pendingRewardedVideo;

    private static class AdRewardListener implements AdColonyRewardListener {

        @Override
        public void onReward(AdColonyReward reward) {
            // The null check plus the clear allow at most one notifyRewarded per registration. A
            // video closed without a reward stays in the slot until the next
            // setPendingRewardedVideo replaces it.
            if (pendingRewardedVideo != null) {
                pendingRewardedVideo.notifyRewarded();
                pendingRewardedVideo = null;
            }
        }
    }

    @Override
    public String getName() {
        return "adcolony";
    }

    @Nullable
    @Override
    public String getBiddingToken(@NonNull Context context) {
        // Returns the signals string AdColony collects; the context argument is not used.
        return AdColony.collectSignals();
    }

    @Override
    public String getSdkVersion() {
        return "4.3.0";
    }

    @Override
    public void initialize(Activity activity, @NonNull AdNetworkInitCallback initCallback) {
        try {
            String appId = ConfigManager.getInstance().getAppId("adcolony");
            String[] rits = ConfigManager.getInstance().getRits("adcolony");
            // Needs a non-empty app id and at least one zone id. Otherwise it ends here, before
            // AdColony.configure, with the same error result the catch uses.
            if (TextUtils.isEmpty(appId) || rits == null || rits.length == 0) {
                initCallback.onInitFinished(this, new SdkResult(10000,
                        "config not initialization."));
                return;
            }
            // A null activity throws here, and the catch reports it as the same config error.
            AdColony.configure(activity.getApplication(), appId, rits);
            // One reward listener serves the whole SDK, which is why rewards are routed through
            // pendingRewardedVideo instead of per ad.
            AdColony.setRewardListener(new AdRewardListener());
            initCallback.onInitFinished(this, SdkResult.SUCCESS);
        } catch (Throwable t) {
            initCallback.onInitFinished(this, new SdkResult(10000,
                    "config not initialization."));
        }
    }

    @Override
    public void loadRewardedVideo(final Activity activity, final MediaConfig adConfig, final PayListener listener) {
        AdColonyAdOptions adOptions = new AdColonyAdOptions();
        // The adm option is set only when adm is non-empty; a null or empty adm makes a plain zone
        // request.
        if (!TextUtils.isEmpty(adConfig.getAdm())) {
            adOptions.setOption("adm", adConfig.getAdm());
        }
        // The wrapper is created only inside onRequestFilled. With a null listener the filled ad
        // is logged but not kept anywhere in this method.
        AdColony.requestInterstitial(adConfig.getRit(), new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(com.adcolony.sdk.AdColonyInterstitial ad) {
                if (listener != null) {
                    listener.onLoaded(new AdColonyRewardedVideo(ad, adConfig, listener));
                }
                Logger.log("AdColony rewarded video loaded success. ADN RIT = " + adConfig.getRit());
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                super.onRequestNotFilled(zone);
                if (listener != null) {
                    listener.onError(new SdkResult(10002, "no material."));
                }
                Logger.log("AdColony rewarded video loaded failed. ADN RIT = " + adConfig.getRit());
            }
        }, adOptions);
    }

    /**
     * Makes the same request as loadRewardedVideo, but wraps the filled ad as an
     * AdColonyInterstitial for a LoginListener.
     */
    @Override
    public void loadInterstitial(final Activity activity, final MediaConfig adConfig, final LoginListener listener) {
        AdColonyAdOptions adOptions = new AdColonyAdOptions();
        if (!TextUtils.isEmpty(adConfig.getAdm())) {
            adOptions.setOption("adm", adConfig.getAdm());
        }
        AdColony.requestInterstitial(adConfig.getRit(), new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(com.adcolony.sdk.AdColonyInterstitial ad) {
                if (listener != null) {
                    listener.onLoaded(new AdColonyInterstitial(ad, adConfig, listener));
                }
                Logger.log("AdColony interstitial loaded success. ADN RIT = " + adConfig.getRit());
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                super.onRequestNotFilled(zone);
                if (listener != null) {
                    listener.onError(new SdkResult(10002, "no material."));
                }
                Logger.log("AdColony interstitial loaded failed. ADN RIT = " + adConfig.getRit());
            }
        }, adOptions);
    }

    @Override
    public void loadBanner(final Activity activity, final MediaConfig adConfig, final ProgressListener listener) {
        // Banner requests pass no adm option and use AdColony's standard banner size.
        AdColony.requestAdView(adConfig.getRit(), new AdColonyAdViewListener() {
            @Override
            public void onRequestFilled(final AdColonyAdView ad) {
                if (listener != null) {
                    // A filled callback that carries a null view is reported as no material, the
                    // same as a not-filled request.
                    if (ad == null) {
                        listener.onError(SdkResult.NO_MATERIAL);
                    } else {
                        // The dismiss listener keeps a reference to the loaded ad so ad.destroy()
                        // runs when the container is dismissed.
                        listener.onLoaded(BannerAd.create(activity, ad, adConfig, new AdContainerView.DismissListener() {
                            @Override
                            public void onDismiss() {
                                ad.destroy();
                            }
                        }));
                    }
                }
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                if (listener != null) {
                    listener.onError(SdkResult.NO_MATERIAL);
                }
            }

            // Apart from load results, a click is the only banner event forwarded, and it is
            // reported through onComplete.
            @Override
            public void onClicked(AdColonyAdView ad) {
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }, AdColonyAdSize.BANNER);
    }

    /**
     * Set by AdColonyRewardedVideo.onFinish before it calls rewardedAd.show(), so the slot is
     * filled before any AdRewardListener event for that video.
     */
    static void setPendingRewardedVideo(AdColonyRewardedVideo rewardedVideo) {
        pendingRewardedVideo = rewardedVideo;
    }
}
