package com.bytedance.game.sdk.adcolony;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adcolony.sdk.a;
import com.adcolony.sdk.b;
import com.adcolony.sdk.c;
import com.adcolony.sdk.e;
import com.adcolony.sdk.j;
import com.adcolony.sdk.k;
import com.adcolony.sdk.l;
import com.adcolony.sdk.m;
import com.adcolony.sdk.n;
import com.bytedance.game.sdk.common.LoginListener;
import com.bytedance.game.sdk.common.PayListener;
import com.bytedance.game.sdk.common.ProgressListener;
import com.bytedance.game.sdk.common.SdkResult;
import com.bytedance.game.sdk.internal.config.ad.AdConfig3;
import com.bytedance.game.sdk.internal.config.ad.ConfigManager;
import com.bytedance.game.sdk.internal.log.Logger;
import com.bytedance.game.sdk.internal.load.AdContainerView;
import com.bytedance.game.sdk.internal.load.AdNetwork;
import com.bytedance.game.sdk.internal.load.AdNetworkInitCallback;
import com.bytedance.game.sdk.internal.load.BannerAd;

public class AdColonyNetwork implements AdNetwork {

    /**
     * Single static slot shared by every AdColonyNetwork instance. A second rewarded video that
     * starts showing before the first one's event arrives replaces it, so only the most recent one
     * is notified.
     */
    private static AdColonyRewardedVideo pendingRewardedVideo;

    private static class AdCloseListener implements m {

        /**
         * Notifies the pending video at most once: the slot is cleared right after the call, so
         * later events do nothing until a new video is set.
         */
        @Override
        public void a(l event) {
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
    public String getAdNetworkVersion(@NonNull Context context) {
        return a.b();
    }

    @Override
    public String getAppId() {
        return "4.3.0";
    }

    @Override
    public void initialize2(Activity activity, @NonNull AdNetworkInitCallback initCallback) {
        try {
            String appId = ConfigManager.getInstance().getAppId("adcolony");
            String[] rits = ConfigManager.getInstance().getRits("adcolony");
            if (TextUtils.isEmpty(appId) || rits == null || rits.length == 0) {
                initCallback.onInitFinished(this, new SdkResult(10000,
                        "config not initialization."));
                return;
            }
            // The application, not the activity, is passed here.
            a.a(activity.getApplication(), appId, rits);
            a.a(new AdCloseListener());
            initCallback.onInitFinished(this, SdkResult.SUCCESS);
        } catch (Throwable t) {
            initCallback.onInitFinished(this, new SdkResult(10000,
                    "config not initialization."));
        }
    }

    @Override
    public void loadRewardedVideo(final Activity activity, final AdConfig3 adConfig, final PayListener listener) {
        b adOptions = new b();
        // "adm" is added only when it is non-empty; otherwise the options object is passed as it
        // was created.
        if (!TextUtils.isEmpty(adConfig.getAdm())) {
            adOptions.a("adm", adConfig.getAdm());
        }
        a.a(adConfig.getRit(), new k() {
            @Override
            public void a(j j) {
                // Logging happens even when no listener is given.
                if (listener != null) {
                    listener.onLoaded(new AdColonyRewardedVideo(j, adConfig, listener));
                }
                Logger.log("AdColony rewarded video loaded success. ADN RIT = " + adConfig.getRit());
            }

            @Override
            public void a(n n) {
                super.a(n);
                if (listener != null) {
                    listener.onError(new SdkResult(10002, "no material."));
                }
                Logger.log("AdColony rewarded video loaded failed. ADN RIT = " + adConfig.getRit());
            }
        }, adOptions);
    }

    @Override
    public void loadInterstitial(final Activity activity, final AdConfig3 adConfig, final LoginListener listener) {
        b adOptions = new b();
        if (!TextUtils.isEmpty(adConfig.getAdm())) {
            adOptions.a("adm", adConfig.getAdm());
        }
        a.a(adConfig.getRit(), new k() {
            @Override
            public void a(j j) {
                if (listener != null) {
                    listener.onLoaded(new AdColonyInterstitial(j, adConfig, listener));
                }
                Logger.log("AdColony interstitial loaded success. ADN RIT = " + adConfig.getRit());
            }

            @Override
            public void a(n n) {
                super.a(n);
                if (listener != null) {
                    listener.onError(new SdkResult(10002, "no material."));
                }
                Logger.log("AdColony interstitial loaded failed. ADN RIT = " + adConfig.getRit());
            }
        }, adOptions);
    }

    @Override
    public void loadBanner(final Activity activity, final AdConfig3 adConfig, final ProgressListener listener) {
        a.a(adConfig.getRit(), new e() {
            @Override
            public void a(final com.adcolony.sdk.d ad) {
                if (listener != null) {
                    if (ad == null) {
                        listener.onError(SdkResult.NO_MATERIAL);
                    } else {
                        // The dismiss listener keeps a reference to the loaded ad so ad.b() runs
                        // when the container is dismissed.
                        listener.onLoaded(BannerAd.create(activity, ad, adConfig, new AdContainerView.DismissListener() {
                            @Override
                            public void onDismiss() {
                                ad.b();
                            }
                        }));
                    }
                }
            }

            @Override
            public void a(n n) {
                if (listener != null) {
                    listener.onError(SdkResult.NO_MATERIAL);
                }
            }

            @Override
            public void e(com.adcolony.sdk.d ad) {
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }, c.b);
    }

    /**
     * Set by AdColonyRewardedVideo.onFinish before it calls rewardedAd.a(), so the slot is filled
     * before any AdCloseListener event for that video.
     */
    static void setPendingRewardedVideo(AdColonyRewardedVideo rewardedVideo) {
        pendingRewardedVideo = rewardedVideo;
    }
}
