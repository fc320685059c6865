/*
 * Wraps a loaded AppLovin ad and its interstitial dialog so the shared interstitial base can show
 * it. onFinish attaches display and click listeners to the dialog, then renders the ad, and
 * forwards each event to the LoginListener. destroy drops both references, which makes isValid
 * false and turns any later onFinish into a no-op.
 */
package com.bytedance.game.sdk.applovin;

import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.bytedance.game.sdk.common.LoginListener;
import com.bytedance.game.sdk.internal.load.BaseInterstitialAd;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;

class AppLovinInterstitial extends BaseInterstitialAd {
    private AppLovinInterstitialAdDialog dialog;
    private AppLovinAd ad;

    AppLovinInterstitial(AppLovinInterstitialAdDialog dialog, AppLovinAd ad, MediaConfig adConfig, LoginListener listener) {
        super(adConfig, listener);
        this.dialog = dialog;
        this.ad = ad;
    }

    @Override
    public void onFinish() {
        // When the ad is destroyed or the base reports it invalid, everything is skipped,
        // including super.onFinish.
        if (isValid()) {
            super.onFinish();
            // Listeners are set on every show, right before showAndRender, so they are in place
            // when the first event fires. Display maps to onClose, hiding to onError and a click
            // to onOpen.
            dialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                    if (listener != null) {
                        listener.onClose(AppLovinInterstitial.this);
                    }
                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    if (listener != null) {
                        listener.onError(AppLovinInterstitial.this);
                    }
                }
            });
            dialog.setAdClickListener(new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd appLovinAd) {
                    if (listener != null) {
                        listener.onOpen(AppLovinInterstitial.this);
                    }
                }
            });
            dialog.showAndRender(ad);
        }
    }

    @Override
    public boolean isValid() {
        return super.isValid() && dialog != null && ad != null;
    }

    @Override
    public void destroy() {
        dialog = null;
        ad = null;
    }
}
