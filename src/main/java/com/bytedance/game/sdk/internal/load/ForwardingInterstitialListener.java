/*
 * Interstitial callback that relays each event to an inner listener that can be replaced, and
 * drops events while that listener is null. After relaying open, close and ad errors, it logs the
 * slot id and network name. BaseInterstitialAd swaps the inner listener through setListener, and
 * HybridLoader subclasses this class to capture loaded ads.
 */
package com.bytedance.game.sdk.internal.load;

import com.bytedance.game.sdk.common.FinishListener;
import com.bytedance.game.sdk.common.LoginListener;
import com.bytedance.game.sdk.common.SdkResult;
import com.bytedance.game.sdk.internal.log.Logger;

class ForwardingInterstitialListener implements LoginListener {
    private LoginListener listener;

    ForwardingInterstitialListener(LoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoaded(AdHolder adHolder) {
        // A loaded holder is passed on as onLoaded, and it must be a FinishListener or the cast
        // throws.
        forwardAdLoaded((FinishListener) adHolder);
    }

    void setListener(LoginListener listener) {
        // Later events go to the new listener; null silences them.
        this.listener = listener;
    }

    public void forwardAdLoaded(FinishListener ad) {
        if (listener != null) {
            listener.onLoaded(ad);
        }
    }

    @Override
    public void onOpen(FinishListener ad) {
        if (listener!= null) {
            listener.onOpen(ad);
            // Logged only after the listener has been called; events that arrive while it is null
            // are neither delivered nor logged.
            Logger.log("onAdClicked, RIT = " + ad.getAdInfo().getRit() + ", ADN = " + ad.getAdInfo().getAdNetworkName());
        }
    }

    @Override
    public void onClose(FinishListener ad) {
        if (listener != null) {
            listener.onClose(ad);
            Logger.log("onAdImpression, RIT = " + ad.getAdInfo().getRit() + ", ADN = " + ad.getAdInfo().getAdNetworkName());
        }
    }

    @Override
    public void onError(FinishListener ad) {
        if (listener != null) {
            listener.onError(ad);
            Logger.log("onInterstitialClosed, RIT = " + ad.getAdInfo().getRit() + ", ADN = " + ad.getAdInfo().getAdNetworkName());
        }
    }

    @Override
    public void onError(SdkResult error) {
        if (listener != null) {
            listener.onError(error);
        }
    }

}
