/*
 * Connects the Vungle SDK to the AdNetwork interface. initialize reads the app id from
 * ConfigManager, calls Vungle.init and retries on failure, counting failures in the instance's
 * only mutable field. The rewarded and interstitial loaders first ask Vungle.canPlayAd and hand
 * back a wrapper at once when it is true; otherwise they call Vungle.loadAd and wrap on success.
 * Those wrappers do the actual playing later. Banners take a separate path: they are loaded
 * through Banners, fetched as a VungleBanner and wrapped in a BannerAd whose dismissal destroys
 * the Vungle view.
 */
package com.bytedance.game.sdk.vungle;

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
import com.bytedance.game.sdk.internal.config.ad.ConfigManager;
import com.bytedance.game.sdk.internal.log.Logger;
import com.bytedance.game.sdk.internal.load.AdContainerView;
import com.bytedance.game.sdk.internal.load.AdNetwork;
import com.bytedance.game.sdk.internal.load.AdNetworkInitCallback;
import com.bytedance.game.sdk.internal.load.BannerAd;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Plugin;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleApiClient;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.error.VungleException;

/**
 * Adapter that drives the Vungle SDK for rewarded video, interstitial and banner slots, each keyed
 * by the placement from MediaConfig.getAdnRit().
 */
public class VungleNetwork implements AdNetwork {

    /**
     * Read and written only inside the init error callback. No other method uses it.
     */
    private int initRetryCount;

    @Override
    public String getName() {
        // The same literal is the key passed to ConfigManager.getAppId in initialize.
        return "vungle";
    }

    @Override
    public String getSdkVersion() {
        // A fixed string, not read from the SDK at runtime.
        return "6.8.1";
    }

    @Nullable
    @Override
    public String getBiddingToken(@NonNull Context context) {
        // The context argument is unused, and the token comes straight from the static Vungle
        // call.
        return Vungle.getAvailableBidTokens(10);
    }

    @Override
    public void initialize(final Activity context, @NonNull final AdNetworkInitCallback callback) {
        String appId = ConfigManager.getInstance().getAppId("vungle");
        // A null or empty app id ends the call here with code 10000, and Vungle.init is never
        // reached.
        if (TextUtils.isEmpty(appId)) {
            callback.onInitFinished(this, new SdkResult(10000, "config not initialization."));
            return;
        }
        // Runs on every initialize call, retries included, and always before Vungle.init.
        Plugin.addWrapperInfo(VungleApiClient.WrapperFramework.vunglehbs, "4.0.0");
        // Vungle receives the Application taken from the activity, not the activity itself.
        Vungle.init(appId, context.getApplication(), new InitCallback() {
            @Override
            public void onSuccess() {
                callback.onInitFinished(VungleNetwork.this, SdkResult.SUCCESS);
            }

            @Override
            public void onError(VungleException throwable) {
                // The counter lives on this instance and is not reset here, so failures from every
                // initialize call on the same object add up. After the third, the error is
                // reported once with the exception message appended.
                initRetryCount++;
                // Retry initialization until the third failure is reached
                if (initRetryCount >= 3) {
                    callback.onInitFinished(VungleNetwork.this, new SdkResult(1, "VungleNetwork init failed." + throwable.getLocalizedMessage()));
                } else {
                    // Retrying re-enters initialize, which reads the app id again and starts a
                    // fresh Vungle.init. For example, a new instance that fails three times
                    // retries twice and then reports code 1. A later initialize on the same
                    // instance finds the counter at 3 and reports its first failure at once.
                    initialize(context, callback);
                }
            }

            @Override
            public void onAutoCacheAdAvailable(String placement) {

            }
        });
    }

    @Override
    public void loadRewardedVideo(Activity activity, final MediaConfig config, final PayListener listener) {
        // When the placement is already playable, no load is issued and the listener is called
        // synchronously on the calling thread.
        if (Vungle.canPlayAd(config.getAdnRit())) {
            // A playable placement goes to onLoaded as a VungleRewardedVideo; a load error goes to
            // onError as an SdkResult with code 1.
            if (listener != null) listener.onLoaded(new VungleRewardedVideo(config, listener));
            return;
        }
        // The placement argument in both callbacks is ignored; the wrapper and the log use
        // config.getAdnRit() instead.
        Vungle.loadAd(config.getAdnRit(), new LoadAdCallback() {
            @Override
            public void onAdLoad(String placement) {
                if (listener != null)
                    listener.onLoaded(new VungleRewardedVideo(config, listener));
                Logger.log("Vungle rewarded video loaded. ADN RIT = " + config.getAdnRit());
            }

            @Override
            public void onError(String placement, VungleException throwable) {
                if (listener != null)
                    listener.onError(new SdkResult(1, throwable.getMessage()));
                Logger.log("Vungle rewarded video loaded failed. ADN RIT = " + config.getAdnRit());
            }
        });
    }

    @Override
    public void loadInterstitial(Activity activity, final MediaConfig config, final LoginListener listener) {
        // Same shortcut as the rewarded path: a playable placement skips loadAd and is returned at
        // once.
        if (Vungle.canPlayAd(config.getAdnRit())) {
            // Interstitials follow the same rule: onLoaded with a VungleInterstitial, or onError
            // with an SdkResult with code 1 on a load error.
            if (listener != null)
                listener.onLoaded(new VungleInterstitial(config, listener));
            return;
        }
        Vungle.loadAd(config.getAdnRit(), new LoadAdCallback() {
            @Override
            public void onAdLoad(String placement) {
                if (listener != null)
                    listener.onLoaded(new VungleInterstitial(config, listener));
                Logger.log("Vungle interstitial loaded. ADN RIT = " + config.getAdnRit());
            }

            @Override
            public void onError(String placement, VungleException throwable) {
                if (listener != null)
                    listener.onError(new SdkResult(1, throwable.getMessage()));
                Logger.log("Vungle interstitial loaded failed. ADN RIT = " + config.getAdnRit());
            }
        });
    }

    @Override
    public void loadBanner(final Activity activity, final MediaConfig config, final ProgressListener listener) {
        // Unlike the other two loaders, there is no canPlayAd shortcut, and the size is always
        // AdConfig.AdSize.BANNER.
        Banners.loadBanner(config.getAdnRit(), AdConfig.AdSize.BANNER, new LoadAdCallback() {
            @Override
            public void onAdLoad(String placement) {
                // Of the play callbacks only onAdClick is forwarded, to listener.onComplete. Every
                // other event is dropped.
                final VungleBanner vungleBanner = Banners.getBanner(placement, AdConfig.AdSize.BANNER, new PlayAdCallback() {
                    @Override
                    public void onAdStart(String placement) {

                    }

                    @Override
                    public void onError(String placement, VungleException throwable) {

                    }

                    @Override
                    public void onAdEnd(String placement, boolean completed, boolean clicked) {

                    }

                    @Override
                    public void onAdEnd(String placement) {

                    }

                    @Override
                    public void onAdClick(String placement) {
                        if (listener != null) listener.onComplete();
                    }

                    @Override
                    public void onAdRewarded(String placement) {

                    }

                    @Override
                    public void onAdLeftApplication(String placement) {

                    }

                    @Override
                    public void onAdViewed(String placement) {

                    }
                });
                if (listener != null) {
                    // Banners.getBanner can return null after a successful load, and that case is
                    // reported as NO_MATERIAL.
                    if (vungleBanner != null)
                        listener.onLoaded(BannerAd.create(activity, vungleBanner, config, new AdContainerView.DismissListener() {
                            @Override
                            public void onDismiss() {
                                // Dismissing the container destroys the Vungle banner view tied to
                                // it.
                                vungleBanner.destroyAd();
                            }
                        }));
                    else
                        listener.onError(SdkResult.NO_MATERIAL);
                }
            }

            @Override
            public void onError(String placement, VungleException throwable) {
                // The exception is dropped, so the listener gets the same NO_MATERIAL for a failed
                // load as for a null banner.
                if (listener != null) listener.onError(SdkResult.NO_MATERIAL);
            }
        });
    }
}
