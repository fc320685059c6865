/*
 * Connects the IronSource demand-only SDK to the AdNetwork contract. initialize reads the app key,
 * registers the two router singletons with IronSource, starts the SDK for interstitial and
 * rewarded video, and forwards activity resume and pause. Each load builds an ad object and stores
 * an anonymous listener under the config's rit in the matching router. It then asks IronSource to
 * load that rit; the router later hands each event to that listener, which turns it into
 * PayListener or LoginListener calls. Banners are not served.
 */
package com.bytedance.game.sdk.ironsource;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.game.sdk.common.LoginListener;
import com.bytedance.game.sdk.common.PayListener;
import com.bytedance.game.sdk.common.ProgressListener;
import com.bytedance.game.sdk.common.SdkResult;
import com.bytedance.game.sdk.internal.lifecycle.ActivityLifecycleListener;
import com.bytedance.game.sdk.internal.lifecycle.ActivityTracker;
import com.bytedance.game.sdk.internal.load.AdNetwork;
import com.bytedance.game.sdk.internal.load.AdNetworkInitCallback;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.bytedance.game.sdk.internal.config.ad.ConfigManager;
import com.bytedance.game.sdk.internal.log.Logger;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

/**
 * Adapter for the ironsource network. Ad events from IronSource go to the two listener routers,
 * which hand each one to the listener stored under its rit.
 */
public class IronSourceNetwork implements AdNetwork {

    /**
     * Passes resume and pause of the app's own activities to IronSource. Activities whose class
     * name contains com.ironsource.sdk are skipped.
     */
    private ActivityLifecycleListener activityListener = new ActivityLifecycleListener() {

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            if (isIronSourceActivity(activity)) {
                return;
            }
            IronSource.onResume(activity);
            Logger.log("IronSource onResume()");
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            if (isIronSourceActivity(activity)) {
                return;
            }
            IronSource.onPause(activity);
            Logger.log("IronSource onPause()");
        }
    };

    @Override
    public void initialize(Activity activity, final AdNetworkInitCallback callback) {
        // The key is read under the same name getName returns. An empty or null key ends init with
        // code 10000, and IronSource is never started.
        String appKey = ConfigManager.getInstance().getAppKey("ironsource");
        if (TextUtils.isEmpty(appKey)) {
            callback.onInitFinished(this, new SdkResult(10000, "config not initialization."));
            return;
        }
        // 传入AD回调
        try {
            // Both routers are set before initISDemandOnly, so they are in place from the start of
            // the SDK. The lifecycle hook is added only after init returns without throwing.
            IronSource.setISDemandOnlyRewardedVideoListener(RewardedVideoListenerRouter.getInstance());
            IronSource.setISDemandOnlyInterstitialListener(InterstitialListenerRouter.getInstance());
            IronSource.initISDemandOnly(activity, appKey, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);
            ActivityTracker.getInstance().addCallbacks(activityListener);
            callback.onInitFinished(this, SdkResult.SUCCESS);
        } catch (Exception e) {
            // An exception from any of these steps reports code 1 with its message. Steps that
            // already ran, such as setting the listeners, are not undone.
            callback.onInitFinished(this, new SdkResult(1, e.getMessage()));
        }
    }

    @Override
    public String getName() {
        return "ironsource";
    }

    @Override
    public String getBiddingToken(Context context) {
        // No bidding token is offered for this network.
        return null;
    }

    @Override
    public String getSdkVersion() {
        return "7.0.3.1";
    }

    @Override
    public void loadRewardedVideo(Activity activity, final MediaConfig config, final PayListener listener) {
        // The ad is created first, so the listener below can capture it and pass the same object
        // to every PayListener call.
        final IronSourceRewardedVideo ad = new IronSourceRewardedVideo(config, listener);
        // Stored under the rit before the load call, so the load result finds this listener. A
        // second load for the same rit replaces it.
        RewardedVideoListenerRouter.getInstance().putListener(config.getRit(), new ISDemandOnlyRewardedVideoListener() {
            @Override
            public void onRewardedVideoAdLoadSuccess(String rit) {
                if (listener != null) {
                    listener.onLoaded(ad);
                }
            }

            @Override
            public void onRewardedVideoAdLoadFailed(String rit, IronSourceError error) {
                if (listener != null) {
                    // Load failure reports code 10002 with IronSource's message. destroy then
                    // removes this listener, so any later event for the rit is dropped.
                    listener.onError(new SdkResult(10002, error.getErrorMessage()));
                }
                ad.destroy();
                Logger.log("Iron Source RewardedVideo load failed , error = " + error.toString() + " rit = " + config.getRit());
            }

            // Events are mapped as written: opened goes to onSuccess, clicked to onStart, rewarded
            // to onFailure, and closed to onCancel.
            @Override
            public void onRewardedVideoAdOpened(String rit) {
                if (listener != null) {
                    listener.onSuccess(ad);
                }
            }

            @Override
            public void onRewardedVideoAdClosed(String rit) {
                // destroy removes this listener from the router. The current event is already
                // being handled, so onCancel still fires.
                ad.destroy();
                if (listener != null) {
                    listener.onCancel(ad);
                }
            }

            @Override
            public void onRewardedVideoAdShowFailed(String rit, IronSourceError error) {
                if (listener != null) {
                    // A show failure reports code 10004 with a fixed message rather than
                    // IronSource's error text, then unregisters the listener.
                    listener.onError(new SdkResult(10004, "show failed."));
                }
                ad.destroy();
            }

            @Override
            public void onRewardedVideoAdClicked(String rit) {
                if (listener != null) {
                    listener.onStart(ad);
                }
            }

            @Override
            public void onRewardedVideoAdRewarded(String rit) {
                if (listener != null) {
                    listener.onFailure(ad);
                }
            }
        });
        // The load outcome arrives later through RewardedVideoListenerRouter, not as a return
        // value.
        IronSource.loadISDemandOnlyRewardedVideo(config.getRit());
    }

    @Override
    public void loadInterstitial(Activity activity, final MediaConfig config, final LoginListener listener) {
        final IronSourceInterstitial ad = new IronSourceInterstitial(config, listener);
        // Same flow as the rewarded load, but through the interstitial router. Ready maps to
        // onLoaded, opened to onClose, closed to onError(ad) followed by destroy, and clicked to
        // onOpen.
        InterstitialListenerRouter.getInstance().putListener(config.getRit(), new ISDemandOnlyInterstitialListener() {
            @Override
            public void onInterstitialAdReady(String rit) {
                if (listener != null) {
                    listener.onLoaded(ad);
                }
            }

            @Override
            public void onInterstitialAdLoadFailed(String rit, IronSourceError error) {
                if (listener != null) {
                    listener.onError(new SdkResult(10002, error.getErrorMessage()));
                }
                ad.destroy();
                Logger.log("Iron Source Interstitial load failed , error = " + error.toString()
                        + " rit = " + config.getRit());
            }

            @Override
            public void onInterstitialAdOpened(String rit) {
                if (listener != null) {
                    listener.onClose(ad);
                }
            }

            @Override
            public void onInterstitialAdClosed(String rit) {
                if (listener != null) {
                    listener.onError(ad);
                }
                ad.destroy();
            }

            @Override
            public void onInterstitialAdShowFailed(String rit, IronSourceError error) {
                if (listener != null) {
                    listener.onError(new SdkResult(10004, "show failed."));
                }
                ad.destroy();
            }

            @Override
            public void onInterstitialAdClicked(String rit) {
                if (listener != null) {
                    listener.onOpen(ad);
                }
            }
        });
        IronSource.loadISDemandOnlyInterstitial(config.getRit());
    }

    @Override
    public void loadBanner(Activity activity, MediaConfig config, ProgressListener listener) {
        // Banners are not supported, so the listener gets NO_MATERIAL at once and nothing is
        // loaded.
        if (listener != null) {
            listener.onError(SdkResult.NO_MATERIAL);
        }
    }

    private boolean isIronSourceActivity(Activity activity) {
        // A null activity or component name counts as not IronSource, so the lifecycle call is
        // still forwarded.
        if (activity == null || activity.getComponentName() == null) {
            return false;
        }
        // Matches by substring on the full class name, so any activity in a package containing
        // com.ironsource.sdk is excluded.
        return activity.getComponentName().getClassName().contains("com.ironsource.sdk");
    }

}
