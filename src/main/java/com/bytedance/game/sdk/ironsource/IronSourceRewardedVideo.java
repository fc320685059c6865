/*
 * Wraps one IronSource demand-only rewarded video placement, named by its rit, as a
 * BaseRewardedAd. Availability and showing are asked of IronSource by rit, and destroy drops the
 * rit's listener from RewardedVideoListenerRouter, so later events for it are ignored.
 */
package com.bytedance.game.sdk.ironsource;

import com.bytedance.game.sdk.common.PayListener;
import com.bytedance.game.sdk.internal.load.BaseRewardedAd;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.ironsource.mediationsdk.IronSource;

class IronSourceRewardedVideo extends BaseRewardedAd {

    IronSourceRewardedVideo(MediaConfig config, PayListener listener) {
        super(config, listener);
    }

    @Override
    public void onFinish() {
        // Shows only when the base check and isISDemandOnlyRewardedVideoAvailable(rit) both pass.
        // super.onFinish runs first, then showISDemandOnlyRewardedVideo(rit).
        if (isValid()) {
            super.onFinish();
            IronSource.showISDemandOnlyRewardedVideo(getAdInfo().getRit());
        }
    }

    @Override
    public boolean isValid() {
        // The short-circuit && means IronSource is queried only after the base check passes.
        return super.isValid() && IronSource.isISDemandOnlyRewardedVideoAvailable(getAdInfo().getRit());
    }

    @Override
    public void destroy() {
        RewardedVideoListenerRouter.getInstance().removeListener(getAdInfo().getRit());
    }
}
