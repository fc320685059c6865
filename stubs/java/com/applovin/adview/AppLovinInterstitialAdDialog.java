/*
 * Stand-in for AppLovin's interstitial dialog (com.applovin.adview.AppLovinInterstitialAdDialog):
 * showing an ad posts displayed, a click if asked for, then hidden.
 */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

/**
 * Fires displayed, any queued click and hidden back to back in one post, showing nothing, unlike
 * AppLovin's dialog.
 */
public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;

    AppLovinInterstitialAdDialog() {
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void showAndRender(final AppLovinAd ad) {
        final boolean click = AppLovinSdk.takeClick();
        AppLovinSdk.post(new Runnable() {
            @Override
            public void run() {
                displayListener.adDisplayed(ad);
                if (click) {
                    clickListener.adClicked(ad);
                }
                displayListener.adHidden(ad);
            }
        });
    }
}
