/*
 * Wraps a Mintegral interstitial video handler as a BaseInterstitialAd. It can show only while the
 * base check passes and the handler is present and reports ready. destroy drops the handler, so
 * later isValid calls return false and onFinish does nothing.
 */
package com.bytedance.game.sdk.mintegral;

import com.bytedance.game.sdk.common.LoginListener;
import com.bytedance.game.sdk.internal.load.BaseInterstitialAd;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;

class MintegralInterstitial extends BaseInterstitialAd {

    private MBInterstitialVideoHandler handler;

    MintegralInterstitial(MBInterstitialVideoHandler handler, MediaConfig config, LoginListener listener) {
        super(config, listener);
        this.handler = handler;
    }

    @Override
    public void onFinish() {
        if (isValid()) {
            super.onFinish();
            handler.show();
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
