/*
 * Connects the Mintegral SDK to the AdNetwork contract. initialize reads the app id and key,
 * starts the SDK with the application, and retries on failure. Rewarded and interstitial loads
 * each build a handler for the config's rit, wrap it in an ad object, and attach a private
 * listener class that maps SDK events onto PayListener or LoginListener. Banners use an
 * MBBannerView whose success hands a wrapped container to the ProgressListener. Each load creates
 * fresh objects; the only state kept on the network is the init failure counter.
 */
package com.bytedance.game.sdk.mintegral;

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
import com.bytedance.game.sdk.internal.load.BaseInterstitialAd;
import com.bytedance.game.sdk.internal.load.BaseRewardedAd;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.bytedance.game.sdk.internal.config.ad.ConfigManager;
import com.bytedance.game.sdk.internal.log.Logger;
import com.bytedance.game.sdk.internal.util.DisplayUtil;
import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardVideoListener;
import com.mbridge.msdk.out.SDKInitStatusListener;

public class MintegralNetwork implements AdNetwork {
    /**
     * Counts init failures across every initialize call on this instance, including the retries it
     * issues itself.
     */
    private int initFailCount;

    @Override
    public String getName() {
        return "mintegral";
    }

    @Override
    public String getBiddingToken(Context context) {
        return null;
    }

    @Override
    public String getSdkVersion() {
        return "15.4.61";
    }

    @Override
    public void initialize(final Activity activity, final AdNetworkInitCallback callback) {
        final String appId = ConfigManager.getInstance().getAppId("mintegral");
        final String appKey = ConfigManager.getInstance().getAppKey("mintegral");
        // Both the id and the key are required. If either is empty, init reports code 10000 and
        // the SDK is not touched. The callback may be null here and in the SDK listener.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            if (callback != null) {
                callback.onInitFinished(this,
                        new SdkResult(10000, "config not initialization."));
            }
            return;
        }
        // Debug logging is only ever switched on here, never off.
        if (SdkGlobals.isDebugMode()) {
            MBridgeConstans.DEBUG = true;
        }
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        // Initialized with the application rather than the activity. The outcome is reported
        // through SDKInitStatusListener.
        sdk.init(sdk.getMBConfigurationMap(appId, appKey), activity.getApplication(), new SDKInitStatusListener() {
            @Override
            public void onInitSuccess() {
                if (callback != null) {
                    callback.onInitFinished(MintegralNetwork.this, SdkResult.SUCCESS);
                }
            }

            @Override
            public void onInitFail() {
                initFailCount++;
                // Retry rule: the count starts at 0, so failures one and two call initialize again
                // with the same arguments, and the third reports code 1. A success at any point
                // reports SUCCESS instead.
                if (initFailCount >= 3) {
                    if (callback != null) {
                        callback.onInitFinished(MintegralNetwork.this,
                                new SdkResult(1, "MintegralNetwork init failed."));
                    }
                } else {
                    // The retry re-reads the config, so a key that has since become empty ends the
                    // retry with code 10000.
                    initialize(activity, callback);
                }
            }
        });
    }

    @Override
    public void loadRewardedVideo(Activity activity, final MediaConfig config, final PayListener listener) {
        // The handler is built on the application context, with an empty first string and the rit
        // as the unit id.
        MBRewardVideoHandler handler = new MBRewardVideoHandler(activity.getApplication(), "", config.getRit());
        MintegralRewardedVideo rewardedAd = new MintegralRewardedVideo(handler, config, listener);
        // The listener is attached before load, so load results are delivered. It carries the ad,
        // so each callback passes the same object the caller will show.
        handler.setRewardVideoListener(new MintegralRewardListener(rewardedAd, config, listener));
        handler.playVideoMute(2);
        handler.load();
    }

    @Override
    public void loadInterstitial(Activity activity, final MediaConfig config, final LoginListener listener) {
        MBInterstitialVideoHandler handler = new MBInterstitialVideoHandler(activity.getApplication(), "",
                config.getRit());
        MintegralInterstitial interstitialAd = new MintegralInterstitial(handler, config, listener);
        handler.setInterstitialVideoListener(new MintegralInterstitialListener(interstitialAd, config, listener));
        handler.load();
    }

    @Override
    public void loadBanner(final Activity activity, final MediaConfig config, final ProgressListener listener) {
        final MBBannerView bannerView = new MBBannerView(activity);
        bannerView
                .setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
        // Size arguments are passed as written. The 50 matches the 50 dp container height used on
        // success.
        bannerView.init(new BannerSize(4, 320, 50), "", config.getRit());
        bannerView.setBannerAdListener(new BannerAdListener() {
            @Override
            public void onLoadFailed(String msg) {
                Logger.log("Mintegral load banner failed, msg = " + msg);
                if (listener != null) {
                    listener.onError(SdkResult.NO_MATERIAL);
                }
            }

            @Override
            public void onLoadSuccessed() {
                if (listener != null) {
                    // The container and the BannerAd are built only when a listener exists. With a
                    // null listener, a successful load produces nothing.
                    FrameLayout container = new FrameLayout(activity);
                    // addView with new params replaces the MATCH_PARENT params set earlier, giving
                    // a banner that is full width and 50 dp tall.
                    container.addView(bannerView,
                            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                    DisplayUtil.dpToPx(50.0F)));
                    // Dismissing the BannerAd releases the MBBannerView.
                    AdContainerView.DismissListener dismissListener = new AdContainerView.DismissListener() {
                        @Override
                        public void onDismiss() {
                            bannerView.release();
                        }
                    };
                    listener.onLoaded(BannerAd.create(activity, container, config, dismissListener));
                }
            }

            @Override
            public void onLogImpression() {

            }

            @Override
            public void onClick() {
                // A banner click is reported as onComplete. Impression, full-screen, leave-app and
                // close events are ignored.
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void showFullScreen() {

            }

            @Override
            public void closeFullScreen() {

            }

            @Override
            public void onLeaveApp() {

            }

            @Override
            public void onCloseBanner() {

            }
        });
        bannerView.load();
    }


    /**
     * Maps Mintegral rewarded video events onto PayListener. Video ready goes to onLoaded, click to
     * onStart, show to onSuccess, and close to onCancel.
     */
    private static class MintegralRewardListener implements RewardVideoListener {

        private PayListener callback;
        private BaseRewardedAd ad;
        private MediaConfig adInfo;

        MintegralRewardListener(BaseRewardedAd ad, MediaConfig adInfo, PayListener callback) {
            this.callback = callback;
            this.ad = ad;
            this.adInfo = adInfo;
        }

        @Override
        public void onLoadSuccess(String placementId, String unitId) {
        }

        @Override
        public void onVideoLoadSuccess(String placementId, String unitId) {
            // Only onVideoLoadSuccess reports onLoaded; onLoadSuccess is ignored.
            callback.onLoaded(ad);
            Logger.log("Mintegral rewarded video loaded success. ADN RIT = " + adInfo.getRit());
        }

        @Override
        public void onVideoLoadFail(String msg) {
            // A load failure carries code 10002 and Mintegral's message.
            callback.onError(new SdkResult(10002, msg));
            Logger.log("Mintegral rewarded video loaded failed. ADN RIT = " + adInfo.getRit() + " error msg = " + msg);
        }

        @Override
        public void onAdShow() {
            callback.onSuccess(ad);
        }

        @Override
        public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
            // Example: a fully watched video yields onFailure and then onCancel. One closed early
            // yields only onCancel.
            if (isCompleteView) {
                callback.onFailure(ad);
            }
            callback.onCancel(ad);
        }

        @Override
        public void onShowFail(String msg) {
            // A show failure uses code 10004 with Mintegral's own message.
            callback.onError(new SdkResult(10004, msg));
        }

        @Override
        public void onVideoAdClicked(String placementId, String unitId) {
            callback.onStart(ad);
        }

        @Override
        public void onVideoComplete(String placementId, String unitId) {
        }

        @Override
        public void onEndcardShow(String placementId, String unitId) {
        }
    }


    /**
     * Maps interstitial events onto LoginListener. Video ready goes to onLoaded, click to onOpen,
     * show to onClose, and close to onError.
     */
    private static class MintegralInterstitialListener implements InterstitialVideoListener {

        private LoginListener callback;
        private BaseInterstitialAd ad;
        private MediaConfig adInfo;

        MintegralInterstitialListener(BaseInterstitialAd ad, MediaConfig adInfo, LoginListener callback) {
            this.callback = callback;
            this.adInfo = adInfo;
            this.ad = ad;
        }

        @Override
        public void onLoadSuccess(String placementId, String unitId) {
        }

        @Override
        public void onVideoLoadSuccess(String placementId, String unitId) {
            callback.onLoaded(ad);
            Logger.log("Mintegral interstitial loaded success. ADN RIT = " + adInfo.getRit());
        }

        @Override
        public void onVideoLoadFail(String msg) {
            callback.onError(new SdkResult(10002, msg));
            Logger.log("Mintegral interstitial loaded failed. ADN RIT = " + adInfo.getRit());
        }

        @Override
        public void onAdShow() {
            // Show maps to onClose and close maps to onError(ad), the same mapping the IronSource
            // interstitial uses.
            callback.onClose(ad);
        }

        @Override
        public void onAdClose(boolean isCompleteView) {
            callback.onError(ad);
        }

        @Override
        public void onShowFail(String msg) {
            callback.onError(new SdkResult(10004, msg));
        }

        @Override
        public void onVideoAdClicked(String placementId, String unitId) {
            callback.onOpen(ad);
        }

        @Override
        public void onVideoComplete(String placementId, String unitId) {
        }

        @Override
        public void onEndcardShow(String placementId, String unitId) {
        }

        /**
         * The close-with-reward event is ignored, because onAdClose already reports the close.
         */
        @Override
        public void onAdCloseWithIVReward(boolean isComplete, int rewardAlertStatus) {
        }
    }
}
