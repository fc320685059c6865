/*
 * Adapts the Chartboost SDK to the AdNetwork contract. initialize starts the SDK with app
 * credentials from ConfigManager and installs ChartboostListenerRouter as its delegate. Rewarded
 * and interstitial loads then register a per-location listener with the router and ask Chartboost
 * to cache that location. The listener turns Chartboost callbacks into caller callbacks, and the
 * wrapped ad later shows the same location. Banners bypass the router and use a ChartboostBanner
 * with its own listener. A null caller callback silences every report, but the loads still run.
 */
package com.bytedance.game.sdk.chartboost;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.bytedance.game.sdk.common.LoginListener;
import com.bytedance.game.sdk.common.PayListener;
import com.bytedance.game.sdk.common.ProgressListener;
import com.bytedance.game.sdk.common.SdkResult;
import com.bytedance.game.sdk.internal.SdkGlobals;
import com.bytedance.game.sdk.internal.load.AdContainerView;
import com.bytedance.game.sdk.internal.load.AdNetwork;
import com.bytedance.game.sdk.internal.load.AdNetworkInitCallback;
import com.bytedance.game.sdk.internal.load.BannerAd;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.bytedance.game.sdk.internal.config.ad.ConfigManager;
import com.bytedance.game.sdk.internal.log.Logger;
import com.chartboost.sdk.Banner.BannerSize;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostBanner;
import com.chartboost.sdk.ChartboostBannerListener;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Events.ChartboostCacheError;
import com.chartboost.sdk.Events.ChartboostCacheEvent;
import com.chartboost.sdk.Events.ChartboostClickError;
import com.chartboost.sdk.Events.ChartboostClickEvent;
import com.chartboost.sdk.Events.ChartboostShowError;
import com.chartboost.sdk.Events.ChartboostShowEvent;
import com.chartboost.sdk.Model.CBError;

public class ChartboostNetwork implements AdNetwork {

    /**
     * Maps a MediaConfig to the Chartboost location string shared by load and show. A config with
     * rit "level_end" yields "level_end", while a null config and an empty rit both yield
     * "Default", so such loads share one location and replace each other's router listeners.
     */
    static String getLocation(MediaConfig config) {
        if (config != null && !TextUtils.isEmpty(config.getRit())) {
            return config.getRit();
        } else {
            return "Default";
        }
    }

    @Override
    public void initialize(Activity activity, AdNetworkInitCallback callback) {
        try {
            // Credentials are looked up under the network name. Any throwable from here to the
            // callback, including a failed config lookup, is reported as code 10000 instead of
            // propagating.
            String appId = ConfigManager.getInstance().getAppId("chartboost");
            String appKey = ConfigManager.getInstance().getAppKey("chartboost");
            Chartboost.startWithAppId(activity.getApplicationContext(), appId, appKey);
            // The framework is set only for a non-empty app tag, which is passed as its second
            // argument.
            if (!TextUtils.isEmpty(SdkGlobals.getAppTag())) {
                Chartboost.setFramework(Chartboost.CBFramework.CBFrameworkUnity, SdkGlobals.getAppTag());
            }
            Chartboost.setMediation(Chartboost.CBMediation.CBMediationOther, "1.0.8.2", "1.0.8.2");
            // The router must be the delegate for any per-location listener to receive events.
            // With auto caching turned off, ads are fetched only by the cache calls in the load
            // methods.
            Chartboost.setDelegate(ChartboostListenerRouter.getInstance());
            Chartboost.setAutoCacheAds(false);
            // Success is reported synchronously, as soon as the setup calls return.
            callback.onInitFinished(this, SdkResult.SUCCESS);
        } catch (Throwable e) {
            Logger.log("Chartboost init failed, msg = " + e.getMessage());
            callback.onInitFinished(this, new SdkResult(10000, "config not initialization."));
        }
    }

    @Override
    public void loadRewardedVideo(Activity activity, final MediaConfig config, final PayListener callback) {
        final String location = getLocation(config);
        // The wrapper is created before caching so the listener can pass the same object to every
        // callback, and the wrapper later shows this same location.
        final ChartboostRewardedVideo rewardedVideo = new ChartboostRewardedVideo(config, callback);
        // This must be registered before Chartboost.cacheRewardedVideo(location) so callbacks for
        // the location find it. It replaces any listener already stored for that location, so of
        // two overlapping loads only the newer one receives callbacks.
        ChartboostListenerRouter.getInstance().addRewardedListener(location, new ChartboostDelegate() {
            @Override
            public void didCacheRewardedVideo(String location) {
                Logger.log("Chartboost rewarded video load success.");
                if (callback != null) {
                    callback.onLoaded(rewardedVideo);
                }
            }

            @Override
            public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
                Logger.log("Chartboost rewarded video load failed. error = " + error);
                if (callback != null) {
                    // The Chartboost error is only logged, and the caller always gets NO_MATERIAL;
                    // the router then removes this listener.
                    callback.onError(SdkResult.NO_MATERIAL);
                }
            }

            @Override
            public void didDismissRewardedVideo(String location) {
                Logger.log("Chartboost rewarded video dismiss.");
                if (callback != null) {
                    // Dismissal is reported as onCancel, and the listener stays registered
                    // afterwards.
                    callback.onCancel(rewardedVideo);
                }
            }

            @Override
            public void didCloseRewardedVideo(String location) {
                Logger.log("Chartboost rewarded video close.");
            }

            @Override
            public void didClickRewardedVideo(String location) {
                Logger.log("Chartboost rewarded video click.");
                if (callback != null) {
                    // A click is reported as onStart.
                    callback.onStart(rewardedVideo);
                }
            }

            // Here completion calls onFailure, display onSuccess and dismissal onCancel; close only
            // logs.
            @Override
            public void didCompleteRewardedVideo(String location, int reward) {
                Logger.log("Chartboost rewarded video complete.");
                if (callback != null) {
                    callback.onFailure(rewardedVideo);
                }
            }

            @Override
            public void didDisplayRewardedVideo(String location) {
                Logger.log("Chartboost rewarded video impression.");
                if (callback != null) {
                    callback.onSuccess(rewardedVideo);
                }
            }
        });
        Chartboost.cacheRewardedVideo(location);
    }

    @Override
    public void loadInterstitial(Activity activity, final MediaConfig config, final LoginListener callback) {
        final String location = getLocation(config);
        // Created up front so that onLoaded and the later event callbacks all refer to the same
        // interstitial.
        final ChartboostInterstitial interstitial = new ChartboostInterstitial(config, callback);
        // Same replace-by-location rule as rewarded. The router removes this listener after
        // didFailToLoadInterstitial or didCloseInterstitial.
        ChartboostListenerRouter.getInstance().addInterstitialListener(location, new ChartboostDelegate() {
            @Override
            public void didCacheInterstitial(String location) {
                Logger.log("Chartboost interstitial load success.");
                if (callback != null) {
                    callback.onLoaded(interstitial);
                }
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                Logger.log("Chartboost interstitial load failed. error = " + error);
                if (callback != null) {
                    // Any load error becomes NO_MATERIAL; the error itself goes only to the log.
                    callback.onError(SdkResult.NO_MATERIAL);
                }
            }

            @Override
            public void didDismissInterstitial(String location) {
                Logger.log("Chartboost interstitial dismiss.");
                if (callback != null) {
                    // Dismissal reports onError and display onClose, while a click reports onOpen.
                    callback.onError(interstitial);
                }
            }

            @Override
            public void didCloseInterstitial(String location) {
                // Close triggers no caller callback, but after it returns the router drops this
                // listener.
                Logger.log("Chartboost interstitial close.");
            }

            @Override
            public void didClickInterstitial(String location) {
                Logger.log("Chartboost interstitial click.");
                if (callback != null) {
                    callback.onOpen(interstitial);
                }
            }

            @Override
            public void didDisplayInterstitial(String location) {
                Logger.log("Chartboost interstitial impression.");
                if (callback != null) {
                    callback.onClose(interstitial);
                }
            }
        });
        // Caching starts only after the listener is in place; didCacheInterstitial then delivers
        // the wrapper through onLoaded.
        Chartboost.cacheInterstitial(location);
    }

    @Override
    public void loadBanner(final Activity activity, final MediaConfig config, final ProgressListener listener) {
        // Banner events come through the listener set on this banner instance, not through the
        // router.
        String location = getLocation(config);
        // only the first load result is reported
        final boolean[] handled = new boolean[1];
        // The banner is placed inside a FrameLayout, and that container is what BannerAd receives.
        // banner.detachBanner() runs on dismiss.
        final ChartboostBanner banner = new ChartboostBanner(activity, location, BannerSize.STANDARD, null);
        final FrameLayout container = new FrameLayout(activity);
        // The banner fills the container's width and wraps its own height.
        container.addView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        banner.setListener(new ChartboostBannerListener() {
            @Override
            public void onAdCached(ChartboostCacheEvent event, ChartboostCacheError error) {
                // A one-element array is used because the anonymous listener can capture only
                // effectively final locals but must flip the flag. After the first onAdCached,
                // success or error, later cache events are ignored.
                if (handled[0]) {
                    return;
                }
                handled[0] = true;
                // A non-null cache error means failure and maps to NO_MATERIAL. The flag is set
                // before the listener null check, so with a null listener the first result is
                // still consumed.
                if (error != null) {
                    if (listener != null) {
                        listener.onError(SdkResult.NO_MATERIAL);
                    }
                } else if (listener != null) {
                    listener.onLoaded(BannerAd.create(activity, container, config, new AdContainerView.DismissListener() {
                        @Override
                        public void onDismiss() {
                            banner.detachBanner();
                        }
                    }));
                }
            }

            @Override
            public void onAdClicked(ChartboostClickEvent event, ChartboostClickError error) {
                if (listener != null) {
                    // A click is reported as onComplete, as with the AppLovin banner.
                    listener.onComplete();
                }
            }

            // Show events trigger no caller callback.
            @Override
            public void onAdShown(ChartboostShowEvent event, ChartboostShowError error) {

            }
        });
        // Caching runs after the listener is set, so the first onAdCached is not missed.
        banner.cache();
    }

    @Override
    public String getName() {
        return "chartboost";
    }

    @Override
    public String getBiddingToken(Context context) {
        // This network gives no bidding token.
        return null;
    }

    @Override
    public String getSdkVersion() {
        return "8.2.0";
    }
}
