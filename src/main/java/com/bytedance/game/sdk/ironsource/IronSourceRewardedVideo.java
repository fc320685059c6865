package com.bytedance.game.sdk.ironsource;

import com.bytedance.game.sdk.common.PayListener;
import com.bytedance.game.sdk.internal.load.BaseRewardedAd;
import com.bytedance.game.sdk.internal.config.ad.AdConfig3;
import com.ironsource.c.ae;

class IronSourceRewardedVideo extends BaseRewardedAd {

    IronSourceRewardedVideo(AdConfig3 config, PayListener listener) {
        super(config, listener);
    }

    @Override
    public void onFinish() {
        // Shows only when the base check and ae.c(rit) both pass. super.onFinish runs first, then
        // ae.b(rit).
        if (isValid()) {
            super.onFinish();
            ae.b(getAdInfo().getRit());
        }
    }

    @Override
    public boolean isValid() {
        return super.isValid() && ae.c(getAdInfo().getRit());
    }

    @Override
    public void destroy() {
        RewardedVideoListenerRouter.getInstance().removeListener(getAdInfo().getRit());
    }
}
