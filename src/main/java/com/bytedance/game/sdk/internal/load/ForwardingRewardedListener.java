/*
 * Wraps a PayListener and passes each callback on to a replaceable delegate. When the delegate is
 * null, every callback does nothing. Some callbacks also log the ad's rit and network name after
 * forwarding. Loads that arrive through onLoaded are cast to FinishListener and routed through
 * forwardLoaded, so a subclass can override that one method to record load state before the caller
 * is told.
 */
package com.bytedance.game.sdk.internal.load;

import com.bytedance.game.sdk.common.FinishListener;
import com.bytedance.game.sdk.common.PayListener;
import com.bytedance.game.sdk.common.SdkResult;
import com.bytedance.game.sdk.internal.log.Logger;

class ForwardingRewardedListener implements PayListener {

    /**
     * May be null or be swapped through setDelegate; each callback reads it at call time.
     */
    private PayListener delegate;

    ForwardingRewardedListener(PayListener delegate) {
        this.delegate = delegate;
    }

    public void setDelegate(PayListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onFailure(FinishListener ad) {
        // The log line dereferences ad.getAdInfo(), so ad must be non-null whenever a delegate is
        // set.
        if (delegate != null) {
            delegate.onFailure(ad);
            Logger.log("onRewardedVideoCompleted, RIT = " + ad.getAdInfo().getRit() + ", ADN = " + ad.getAdInfo().getAdnName());
        }
    }

    @Override
    public void onCancel(FinishListener ad) {
        if (delegate != null) {
            delegate.onCancel(ad);
            Logger.log("onRewardedVideoClosed, RIT = " + ad.getAdInfo().getRit() + ", ADN = " + ad.getAdInfo().getAdnName());
        }
    }

    /**
     * Reports a load to the delegate as onLoaded. Subclasses override this to intercept loads.
     */
    public void forwardLoaded(FinishListener ad) {
        if (delegate != null) {
            delegate.onLoaded(ad);
        }
    }

    @Override
    public void onError(SdkResult result) {
        if (delegate != null) {
            delegate.onError(result);
        }
    }

    @Override
    public void onStart(FinishListener ad) {
        if (delegate != null) {
            delegate.onStart(ad);
            Logger.log("onAdClicked, RIT = " + ad.getAdInfo().getRit() + ", ADN = " + ad.getAdInfo().getAdnName());
        }
    }

    @Override
    public void onSuccess(FinishListener ad) {
        if (delegate != null) {
            delegate.onSuccess(ad);
            Logger.log("onAdImpression, RIT = " + ad.getAdInfo().getRit() + ", ADN = " + ad.getAdInfo().getAdnName());
        }
    }

    @Override
    public void onLoaded(AdHolder result) {
        // The holder must also implement FinishListener; otherwise the cast throws
        // ClassCastException before anything is forwarded.
        forwardLoaded((FinishListener) result);
    }
}
