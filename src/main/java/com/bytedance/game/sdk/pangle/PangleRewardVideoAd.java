/*
 * Wraps a loaded TTRewardVideoAd as a BaseRewardedAd. PangleNetwork.loadRewardedVideo creates it;
 * onFinish, while still valid, runs the base onFinish, registers a RewardAdInteractionListener
 * that relays show, click, close, playback-error and verified-reward events to the PayListener
 * held by the base class, and then shows the ad on the stored activity. destroy nulls both
 * references, after which isValid is false and onFinish does nothing.
 */
package com.bytedance.game.sdk.pangle;

import android.app.Activity;

import com.bytedance.game.sdk.common.PayListener;
import com.bytedance.game.sdk.common.SdkResult;
import com.bytedance.game.sdk.internal.load.BaseRewardedAd;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

class PangleRewardVideoAd extends BaseRewardedAd {
    private TTRewardVideoAd rewardVideoAd;
    private Activity activity;


    PangleRewardVideoAd(Activity activity, TTRewardVideoAd rewardVideoAd, MediaConfig adConfig, PayListener listener) {
        super(adConfig, listener);
        this.activity = activity;
        this.rewardVideoAd = rewardVideoAd;
    }

    @Override
    public void onFinish() {
        // Returns silently when destroyed or built with null parts; no listener callback reports
        // this case.
        if (!isValid()){
            return;
        }
        super.onFinish();
        // Registered before showRewardVideoAd below, so callbacks from that show reach this
        // listener.
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                //视频广告展示回调
                if (listener != null) {
                    listener.onSuccess(PangleRewardVideoAd.this);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                //视频广告的点击回调
                if (listener != null) {
                    listener.onStart(PangleRewardVideoAd.this);
                }
            }

            @Override
            public void onAdClose() {
                //视频广告关闭回调
                if (listener != null) {
                    listener.onCancel(PangleRewardVideoAd.this);
                }
            }

            @Override
            public void onVideoComplete() {
                //视频播放完成回调
            }

            @Override
            public void onVideoError() {
                //视频播放失败回调
                if (listener != null) {
                    // Playback failure is reported with code 10004 and the text "show failed.",
                    // built inline rather than taken from an SdkResult constant.
                    listener.onError(new SdkResult(10004,"show failed."));
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                //奖励验证回调
                if (rewardVerify && listener != null) {
                    listener.onFailure(PangleRewardVideoAd.this);
                }
            }

            @Override
            public void onSkippedVideo() {
                //跳过视频播放回调
            }


        });

        rewardVideoAd.showRewardVideoAd(activity);
    }


    @Override
    public boolean isValid() {
        // Valid only while the base state is valid and neither reference has been cleared by
        // destroy.
        return super.isValid() && rewardVideoAd != null && activity != null;
    }


    @Override
    public void destroy() {
        // The base class is not called, so invalidity comes only from these nulls through isValid.
        rewardVideoAd = null;
        activity = null;
    }
}
