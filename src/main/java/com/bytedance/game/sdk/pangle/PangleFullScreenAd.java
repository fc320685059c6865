/*
 * Wraps a loaded TTFullScreenVideoAd as a BaseInterstitialAd. PangleNetwork builds it after a
 * successful full-screen load, and onFinish attaches an interaction listener that relays events to
 * the LoginListener held by the base class, then shows the ad on the stored activity. destroy
 * clears both references, so isValid turns false and any later onFinish returns without doing
 * anything.
 */
package com.bytedance.game.sdk.pangle;

import android.app.Activity;

import com.bytedance.game.sdk.common.LoginListener;
import com.bytedance.game.sdk.internal.load.BaseInterstitialAd;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

class PangleFullScreenAd extends BaseInterstitialAd {

    private TTFullScreenVideoAd fullScreenVideoAd;
    private Activity activity;

    PangleFullScreenAd(Activity activity, TTFullScreenVideoAd fullScreenVideoAd, MediaConfig adConfig, LoginListener listener) {
        super(adConfig, listener);
        this.activity = activity;
        this.fullScreenVideoAd = fullScreenVideoAd;
    }

    @Override
    public void onFinish() {
        // After destroy, or when built with a null ad or activity, nothing is shown and the base
        // onFinish is not reached.
        if (!isValid()){
            return;
        }
        super.onFinish();
        // The listener is registered before the show call below, so callbacks raised while the ad
        // is showing go to it.
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                //广告显示回调
                if (listener != null) {
                    listener.onClose(PangleFullScreenAd.this);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                //视频被点击回调
                if (listener != null) {
                    listener.onOpen(PangleFullScreenAd.this);
                }
            }

            @Override
            public void onAdClose() {
                //广告关闭回调
                if (listener != null) {
                    listener.onError(PangleFullScreenAd.this);
                }
            }

            @Override
            public void onVideoComplete() {
                //视频播放完成回调
            }

            @Override
            public void onSkippedVideo() {
                //跳过视频播放回调
            }
        });
        fullScreenVideoAd.showFullScreenVideoAd(activity);

    }

    @Override
    public boolean isValid() {
        // Valid only while the base state is valid and neither reference has been cleared by
        // destroy.
        return super.isValid() && fullScreenVideoAd != null && activity != null;
    }


    @Override
    public void destroy() {
        // Only the two references are cleared and the base class is not called, so invalidity here
        // comes from the null checks in isValid.
        fullScreenVideoAd = null;
        activity = null;
    }
}
