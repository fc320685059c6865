/*
 * Shows a Chartboost interstitial cached earlier for the location derived from its MediaConfig;
 * the listener that ChartboostNetwork registers handles its events.
 */
package com.bytedance.game.sdk.chartboost;

import com.bytedance.game.sdk.common.LoginListener;
import com.bytedance.game.sdk.internal.load.BaseInterstitialAd;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.chartboost.sdk.Chartboost;

class ChartboostInterstitial extends BaseInterstitialAd {
    protected ChartboostInterstitial(MediaConfig adConfig, LoginListener listener) {
        super(adConfig, listener);
    }

    @Override
    public void onFinish() {
        // super.onFinish runs even when the ad is invalid; only the show call is skipped.
        super.onFinish();
        if (isValid()) {
            Chartboost.showInterstitial(ChartboostNetwork.getLocation(getAdInfo()));
        }
    }

    /**
     * Holds no network objects, so there is nothing to release.
     */
    @Override
    public void destroy() {

    }
}
