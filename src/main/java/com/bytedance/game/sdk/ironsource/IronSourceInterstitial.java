/*
 * Wraps one IronSource demand-only interstitial placement, identified by the rit in its
 * MediaConfig, as a BaseInterstitialAd; readiness and showing are asked of IronSource by rit, and
 * destroy only unregisters the rit's listener.
 */
package com.bytedance.game.sdk.ironsource;

import com.bytedance.game.sdk.common.LoginListener;
import com.bytedance.game.sdk.internal.load.BaseInterstitialAd;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.ironsource.mediationsdk.IronSource;

class IronSourceInterstitial extends BaseInterstitialAd {

    IronSourceInterstitial(MediaConfig config, LoginListener listener) {
        super(config, listener);
    }

    @Override
    public void onFinish() {
        // Nothing is shown unless the base check and isISDemandOnlyInterstitialReady(rit) both
        // pass. super.onFinish runs before showISDemandOnlyInterstitial(rit).
        if (isValid()) {
            super.onFinish();
            IronSource.showISDemandOnlyInterstitial(getAdInfo().getRit());
        }
    }

    @Override
    public boolean isValid() {
        // The single & evaluates both sides, so IronSource's readiness query runs even when the
        // base check already failed. The result is true only when both are true.
        return super.isValid() & IronSource.isISDemandOnlyInterstitialReady(getAdInfo().getRit());
    }

    @Override
    public void destroy() {
        InterstitialListenerRouter.getInstance().removeListener(getAdInfo().getRit());
    }
}
