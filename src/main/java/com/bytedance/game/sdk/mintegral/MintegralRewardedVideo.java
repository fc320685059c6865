/*
 * Wraps a Mintegral rewarded video handler as a BaseRewardedAd. It shows through handler.show only
 * while the base check passes and the handler is present and ready. destroy clears the handler, so
 * the ad can no longer be valid.
 */
package com.bytedance.game.sdk.mintegral;

import com.bytedance.game.sdk.common.PayListener;
import com.bytedance.game.sdk.internal.load.BaseRewardedAd;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.mbridge.msdk.out.MBRewardVideoHandler;

class MintegralRewardedVideo extends BaseRewardedAd {

    private MBRewardVideoHandler handler;

    MintegralRewardedVideo(MBRewardVideoHandler handler, MediaConfig config, PayListener listener) {
        super(config, listener);
        this.handler = handler;
    }

    @Override
    public void onFinish() {
        if (isValid()) {
            super.onFinish();
            handler.show("1");
        }
    }

    @Override
    public boolean isValid() {
        return super.isValid() && handler != null && handler.isReady();
    }

    @Override
    public void destroy() {
        this.handler = null;
    }
}
