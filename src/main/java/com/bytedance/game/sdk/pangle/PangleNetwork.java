/*
 * Adapts the TTAdSdk ad library to the AdNetwork interface. initialize configures the library with
 * the app id stored under "pangle" and reports success at once. loadRewardedVideo and
 * loadInterstitial each build an AdSlot for one ad sized to the screen and oriented like the
 * activity, add a bid string when the config has one, and on load wrap the result in
 * PangleRewardVideoAd or PangleFullScreenAd for the caller's listener. Each load failure is
 * reported as SdkResult.NO_MATERIAL, and banners fail immediately the same way.
 */
package com.bytedance.game.sdk.pangle;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.bytedance.game.sdk.common.LoginListener;
import com.bytedance.game.sdk.common.ProgressListener;
import com.bytedance.game.sdk.common.PayListener;
import com.bytedance.game.sdk.common.SdkResult;
import com.bytedance.game.sdk.internal.SdkGlobals;
import com.bytedance.game.sdk.internal.load.AdNetwork;
import com.bytedance.game.sdk.internal.load.AdNetworkInitCallback;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.bytedance.game.sdk.internal.config.ad.ConfigManager;
import com.bytedance.game.sdk.internal.log.Logger;
import com.bytedance.game.sdk.internal.util.PackageUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class PangleNetwork implements AdNetwork {


    @Override
    public String getName() {
        // The same key is used for the app id lookup in initialize.
        return "pangle";
    }


    @Override
    public void initialize(Activity activity, AdNetworkInitCallback callback) {
        // The app id is passed straight to the builder with no check for null or empty.
        String appId = ConfigManager.getInstance().getAppId("pangle");
        TTAdSdk.init(activity, new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(false) //不使用TextureView控件播放视频
                .appName(PackageUtil.getAppName(activity)) //appId所属应用的名字
                .titleBarTheme(1)//落地页主题
                .allowShowPageWhenScreenLock(false) //是否允许SDK展示的广告运行在锁屏之上
                .debug(SdkGlobals.isDebugMode()) // 是否为debug模式
                .supportMultiProcess(false) //是否支持多进程
                .coppa(0)
                .setGDPR(0)
                .build());
        // Success is reported as soon as the init call returns, without checking any result from
        // the library.
        if (callback != null) {
            callback.onInitFinished(this, SdkResult.SUCCESS);
        }
    }


    @Override
    public void loadRewardedVideo(Activity activity, final MediaConfig adConfig, final PayListener listener) {
        Logger.log("Pangle rewarded video start to load");
        // A new TTAdNative is created for each load request, bound to the given activity.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(adConfig.getCodeId())
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1条
                .setNativeAdType(7) //激励视频广告类型
                .setImageAcceptedSize(PackageUtil.getScreenWidth(), PackageUtil.getScreenHeight())
                .setUserID("")//用户id
                .setOrientation(getOrientation(activity));//期望视频的播放方向
        // The bid is optional; TextUtils.isEmpty treats both null and "" as absent, and the slot
        // is then requested without one.
        if (!TextUtils.isEmpty(adConfig.getBid())) {
            builder.withBid(adConfig.getBid());
        }
        mTTAdNative.loadRewardVideoAd(builder.build(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The library's code and message are only logged; the listener always gets
                // NO_MATERIAL, so callers cannot tell failure kinds apart.
                Logger.log("Pangle rewarded video loaded failed. ADN RIT = " + adConfig.getCodeId() + " code = " + code + " message = " + message);
                if (listener != null) {
                    listener.onError(SdkResult.NO_MATERIAL);
                }
            }

            //视频资源缓存到本地的回调
            @Override
            public void onRewardVideoCached() {
                // Caching is only logged; the listener is told as soon as the ad object loads, not
                // when its video is cached.
                Logger.log("Pangle rewarded video cached success. ADN RIT = " + adConfig.getCodeId());
            }

            //视频广告素材加载到的回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                Logger.log("Pangle rewarded video loaded success. ADN RIT = " + adConfig.getCodeId());
                if (listener != null) {
                    // The wrapper keeps this activity and later shows the ad on it.
                    listener.onLoaded(new PangleRewardVideoAd(activity, ttRewardVideoAd, adConfig, listener));
                }
            }
        });

    }


    @Override
    public void loadInterstitial(final Activity activity, final MediaConfig adConfig, final LoginListener listener) {
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Same slot as the rewarded path except native ad type 8 instead of 7 and no user id.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(adConfig.getCodeId())
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1条
                .setNativeAdType(8) //全屏视频广告类型
                .setImageAcceptedSize(PackageUtil.getScreenWidth(), PackageUtil.getScreenHeight())
                .setOrientation(getOrientation(activity));//期望视频的播放方向
        if (!TextUtils.isEmpty(adConfig.getBid())) {
            builder.withBid(adConfig.getBid());
        }
        mTTAdNative.loadFullScreenVideoAd(builder.build(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Unlike the rewarded path, the library's error code and message are not logged
                // here.
                Logger.log("Pangle Interstitial loaded failed. ADN RIT = " + adConfig.getCodeId());
                if (listener != null) {
                    listener.onError(SdkResult.NO_MATERIAL);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Logger.log("Pangle Interstitial loaded success. ADN RIT = " + adConfig.getCodeId());
                if (listener != null) {
                    listener.onLoaded(new PangleFullScreenAd(activity, ttFullScreenVideoAd, adConfig, listener));
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                Logger.log("Pangle Interstitial cached success. ADN RIT = " + adConfig.getCodeId());
            }
        });

    }

    // 1: 竖屏, 2: 横屏
    private int getOrientation(Context context) {
        // ORIENTATION_LANDSCAPE gives 2; every other value, including portrait, square and
        // undefined, gives 1.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE ? 1 : 2;
    }

    @Override
    public void loadBanner(Activity activity, MediaConfig adConfig, final ProgressListener listener) {
        //不支持横幅广告
        if (listener != null) {
            // Reported the same way as a failed load, so callers see it as an empty fill.
            listener.onError(SdkResult.NO_MATERIAL);
        }
    }

    @Override
    public String getBiddingToken(Context context) {
        // The token comes from the library's ad manager; the context argument is not used.
        return TTAdSdk.getAdManager().getBiddingToken();
    }

    @Override
    public String getSdkVersion() {
        return "3.4.0.0";
    }
}
