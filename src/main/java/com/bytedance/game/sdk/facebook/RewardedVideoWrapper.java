/*
 * Wraps an Audience Network rewarded video for the shared BaseRewardedAd flow. onFinish shows the
 * ad only while isValid holds, which adds to the base check that the ad exists, has loaded and is
 * not invalidated.
 */
package com.bytedance.game.sdk.facebook;

import com.bytedance.game.sdk.common.PayListener;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.bytedance.game.sdk.internal.load.BaseRewardedAd;
import com.facebook.ads.RewardedVideoAd;

class RewardedVideoWrapper extends BaseRewardedAd {

    private RewardedVideoAd rewardedVideoAd;

    RewardedVideoWrapper(RewardedVideoAd rewardedVideoAd, MediaConfig adConfig, PayListener listener) {
        super(adConfig, listener);
        this.rewardedVideoAd = rewardedVideoAd;
    }

    @Override
    public void onFinish() {
        if (isValid()) {
            super.onFinish();
            rewardedVideoAd.show();
        }
    }

    @Override
    public boolean isValid() {
        return super.isValid() && rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated();
    }

    @Override
    public void destroy() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            // Nulling the field makes a second destroy do nothing and makes isValid false, so
            // onFinish will not show a released ad.
            rewardedVideoAd = null;
        }
    }
}
