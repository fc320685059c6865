/*
 * Wraps a loaded Google Mobile Ads RewardedAd together with a weak reference to the Activity that
 * show needs. onFinish shows the ad only when it is loaded and the activity is still alive, and it
 * forwards opened, closed, earned-reward and show-failure events to the PayListener. A show
 * failure also destroys the wrapper.
 */
package com.bytedance.game.sdk.admob;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bytedance.game.sdk.common.PayListener;
import com.bytedance.game.sdk.common.SdkResult;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.bytedance.game.sdk.internal.load.BaseRewardedAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import java.lang.ref.WeakReference;

class AdMobRewardedVideo extends BaseRewardedAd {

    private RewardedAd rewardedAd;
    /**
     * Weak, so the wrapper does not keep the Activity alive. Once the activity is collected,
     * isValid turns false and onFinish does nothing.
     */
    private WeakReference<Activity> activityRef;

    AdMobRewardedVideo(RewardedAd rewardedAd, MediaConfig config, Activity activity, PayListener listener) {
        super(config, listener);
        this.rewardedAd = rewardedAd;
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onFinish() {
        // As in AdMobInterstitial, super.onFinish runs only when the ad is about to be shown.
        if (isValid() && activityRef != null && activityRef.get() != null) {
            super.onFinish();
            rewardedAd.show(activityRef.get(), new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    if (listener != null) {
                        listener.onSuccess(AdMobRewardedVideo.this);
                    }
                }

                @Override
                public void onRewardedAdClosed() {
                    if (listener != null) {
                        listener.onCancel(AdMobRewardedVideo.this);
                    }
                }

                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    if (listener != null) {
                        listener.onFailure(AdMobRewardedVideo.this);
                    }
                }

                @Override
                public void onRewardedAdFailedToShow(int errorCode) {
                    if (listener != null) {
                        listener.onError(new SdkResult(10004, "show failed."));
                    }
                    // destroy clears both references, so isValid is false afterward and a second
                    // onFinish cannot retry the show.
                    destroy();
                }
            });
        }
    }

    @Override
    public boolean isValid() {
        return super.isValid() && rewardedAd != null && rewardedAd.isLoaded() &&
                activityRef != null && activityRef.get() != null;
    }

    @Override
    public void destroy() {
        // Only drops both references, so calling it again is harmless.
        rewardedAd = null;
        activityRef = null;
    }
}
