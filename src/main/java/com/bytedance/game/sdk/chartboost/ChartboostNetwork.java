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
import com.bytedance.game.sdk.internal.config.ad.AdConfig3;
import com.bytedance.game.sdk.internal.config.ad.ConfigManager;
import com.bytedance.game.sdk.internal.log.Logger;
import com.chartboost.sdk.ChartboostBanner;
import com.chartboost.sdk.a_2;
import com.chartboost.sdk.c_2;
import com.chartboost.sdk.d_2;

/**
 * Adapter for Chartboost. Every interstitial and rewarded callback arrives at the single
 * ChartboostListenerRouter and is dispatched by location.
 */
public class ChartboostNetwork implements AdNetwork {

    /**
     * Location is the config rit, or "Default" when config is null or rit is empty. All ads
     * without a rit therefore share one location and one listener slot.
     */
    static String getLocation(AdConfig3 config) {
        if (config != null && !TextUtils.isEmpty(config.getRit())) {
            return config.getRit();
        } else {
            return "Default";
        }
    }

    @Override
    public void initialize2(Activity activity, AdNetworkInitCallback callback) {
        try {
            // Both credentials are read from ConfigManager under the "chartboost" key.
            String appId = ConfigManager.getInstance().getAppId("chartboost");
            String appKey = ConfigManager.getInstance().getAppKey("chartboost");
            a_2.a(activity.getApplicationContext(), appId, appKey);
            // The app tag is passed on only when it is non-empty.
            if (!TextUtils.isEmpty(SdkGlobals.getAppTag())) {
                a_2.a(a_2.a.CBFrameworkUnity, SdkGlobals.getAppTag());
            }
            a_2.a(a_2.b.CBMediationOther, "1.0.8.2", "1.0.8.2");
            // The router is registered once, here. Each load only adds a per-location listener to
            // it.
            a_2.a(ChartboostListenerRouter.getInstance());
            a_2.a(false);
            // Success is reported synchronously right after setup, without waiting for any SDK
            // callback.
            callback.onInitFinished(this, SdkResult.SUCCESS);
        } catch (Throwable e) {
            Logger.log("Chartboost init failed, msg = " + e.getMessage());
            // Any Throwable, including Errors, ends in code 10000. The original message is only
            // logged.
            callback.onInitFinished(this, new SdkResult(10000, "config not initialization."));
        }
    }

    @Override
    public void loadRewardedVideo(Activity activity, final AdConfig3 config, final PayListener callback) {
        final String location = getLocation(config);
        // The wrapper is created before loading so every callback below reports the same object.
        final ChartboostRewardedVideo rewardedVideo = new ChartboostRewardedVideo(config, callback);
        // This must be registered before a_2.a(location) so callbacks for the location find it. It
        // replaces any listener already stored for that location, so of two overlapping loads only
        // the newer one receives callbacks.
        ChartboostListenerRouter.getInstance().addRewardedListener(location, new d_2() {
            @Override
            public void j(String s) {
                Logger.log("Chartboost rewarded video load success.");
                if (callback != null) {
                    callback.onLoaded(rewardedVideo);
                }
            }

            @Override
            public void b(String s, com.chartboost.sdk.d.a.b error) {
                Logger.log("Chartboost rewarded video load failed. error = " + error);
                if (callback != null) {
                    // Load errors become NO_MATERIAL, and the router then drops this listener.
                    callback.onError(SdkResult.NO_MATERIAL);
                }
            }

            @Override
            public void k(String s) {
                Logger.log("Chartboost rewarded video dismiss.");
                if (callback != null) {
                    callback.onCancel(rewardedVideo);
                }
            }

            @Override
            public void l(String s) {
                Logger.log("Chartboost rewarded video close.");
            }

            @Override
            public void m(String s) {
                Logger.log("Chartboost rewarded video click.");
                if (callback != null) {
                    callback.onStart(rewardedVideo);
                }
            }

            // Here a calls onFailure, n calls onSuccess and k calls onCancel; l only logs.
            @Override
            public void a(String s, int i) {
                Logger.log("Chartboost rewarded video complete.");
                if (callback != null) {
                    callback.onFailure(rewardedVideo);
                }
            }

            @Override
            public void n(String s) {
                Logger.log("Chartboost rewarded video impression.");
                if (callback != null) {
                    callback.onSuccess(rewardedVideo);
                }
            }
        });
        a_2.a(location);
    }

    @Override
    public void loadInterstitial(Activity activity, final AdConfig3 config, final LoginListener callback) {
        final String location = getLocation(config);
        final ChartboostInterstitial interstitial = new ChartboostInterstitial(config, callback);
        // Same replace-by-location rule as rewarded. The router removes this listener after a or
        // f.
        ChartboostListenerRouter.getInstance().addInterstitialListener(location, new d_2() {
            @Override
            public void c(String s) {
                Logger.log("Chartboost interstitial load success.");
                if (callback != null) {
                    callback.onLoaded(interstitial);
                }
            }

            @Override
            public void a(String s, com.chartboost.sdk.d.a.b error) {
                Logger.log("Chartboost interstitial load failed. error = " + error);
                if (callback != null) {
                    callback.onError(SdkResult.NO_MATERIAL);
                }
            }

            @Override
            public void e(String s) {
                Logger.log("Chartboost interstitial dismiss.");
                if (callback != null) {
                    // e reports onError and i reports onClose, while g reports onOpen.
                    callback.onError(interstitial);
                }
            }

            @Override
            public void f(String s) {
                Logger.log("Chartboost interstitial close.");
            }

            @Override
            public void g(String s) {
                Logger.log("Chartboost interstitial click.");
                if (callback != null) {
                    callback.onOpen(interstitial);
                }
            }

            @Override
            public void i(String s) {
                Logger.log("Chartboost interstitial impression.");
                if (callback != null) {
                    callback.onClose(interstitial);
                }
            }
        });
        a_2.c(location);
    }

    @Override
    public void loadBanner(final Activity activity, final AdConfig3 config, final ProgressListener listener) {
        String location = getLocation(config);
        // only the first load result is reported
        final boolean[] handled = new boolean[1];
        // The banner is placed inside a FrameLayout, and that container is what BannerAd receives.
        // banner.b() runs on dismiss.
        final ChartboostBanner banner = new ChartboostBanner(activity, location, com.chartboost.sdk.a.a.STANDARD, null);
        final FrameLayout container = new FrameLayout(activity);
        container.addView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        banner.setListener(new c_2() {
            @Override
            public void a(com.chartboost.sdk.b.d event, com.chartboost.sdk.b.c error) {
                // handled is a one-element array because the anonymous listener can only capture
                // effectively final locals. It is set on the first call whatever the outcome, so
                // later calls are ignored.
                if (handled[0]) {
                    return;
                }
                handled[0] = true;
                if (error != null) {
                    if (listener != null) {
                        listener.onError(SdkResult.NO_MATERIAL);
                    }
                } else if (listener != null) {
                    listener.onLoaded(BannerAd.create(activity, container, config, new AdContainerView.DismissListener() {
                        @Override
                        public void onDismiss() {
                            banner.b();
                        }
                    }));
                }
            }

            // Every call reports onComplete, with no handled guard, and error is ignored.
            @Override
            public void a(com.chartboost.sdk.b.f event, com.chartboost.sdk.b.e error) {
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void a(com.chartboost.sdk.b.i event, com.chartboost.sdk.b.h error) {

            }
        });
        // Called after setListener, so the first result reaches the guarded handler.
        banner.c();
    }

    @Override
    public String getName() {
        return "chartboost";
    }

    @Override
    public String getAdNetworkVersion(Context context) {
        // This network reports no version.
        return null;
    }

    @Override
    public String getAppId() {
        return "8.2.0";
    }
}
