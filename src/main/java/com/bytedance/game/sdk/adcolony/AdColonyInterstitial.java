/*
 * Wraps a loaded AdColony interstitial so the shared interstitial flow can show it. onFinish runs
 * the base step, checks isValid, attaches a listener that forwards AdColony's opened, closed and
 * clicked events to the LoginListener, and then shows the ad. isValid also rejects a wrapped ad
 * that is null or expired, and destroy releases it.
 */
package com.bytedance.game.sdk.adcolony;

import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.bytedance.game.sdk.common.LoginListener;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.bytedance.game.sdk.internal.load.BaseInterstitialAd;

class AdColonyInterstitial extends BaseInterstitialAd {

    /**
     * Set to null by destroy, which makes isValid false, so a later onFinish shows nothing.
     */
    private com.adcolony.sdk.AdColonyInterstitial ad;

    AdColonyInterstitial(com.adcolony.sdk.AdColonyInterstitial ad, MediaConfig config, LoginListener listener) {
        super(config, listener);
        this.ad = ad;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // isValid is checked after super.onFinish, so the base step runs even when the ad ends up
        // not being shown.
        if (isValid()) {
            // The listener is attached before ad.show() is called; keep that order.
            ad.setListener(new AdColonyInterstitialListener() {
                @Override
                public void onRequestFilled(com.adcolony.sdk.AdColonyInterstitial interstitial) {

                }

                // AdColony's opened event is reported as onClose, closed as onError and clicked as
                // onOpen. AdMobNetwork's interstitial listener uses the same mapping.
                @Override
                public void onOpened(com.adcolony.sdk.AdColonyInterstitial interstitial) {
                    if (listener != null) {
                        listener.onClose(AdColonyInterstitial.this);
                    }
                }

                @Override
                public void onClosed(com.adcolony.sdk.AdColonyInterstitial interstitial) {
                    if (listener != null) {
                        listener.onError(AdColonyInterstitial.this);
                    }
                }

                @Override
                public void onExpiring(com.adcolony.sdk.AdColonyInterstitial interstitial) {

                }

                @Override
                public void onClicked(com.adcolony.sdk.AdColonyInterstitial interstitial) {
                    if (listener != null) {
                        listener.onOpen(AdColonyInterstitial.this);
                    }
                }

                @Override
                public void onRequestNotFilled(AdColonyZone zone) {

                }
            });
            ad.show();
        }
    }

    @Override
    public boolean isValid() {
        return super.isValid() && ad != null && !ad.isExpired();
    }

    @Override
    public void destroy() {
        if (ad != null) {
            ad.destroy();
            // Clearing the field makes a second destroy call find null and do nothing.
            ad = null;
        }
    }
}
