/*
 * Wraps a Google Mobile Ads InterstitialAd whose listener AdMobNetwork.loadInterstitial sets;
 * onFinish shows the ad only while it is loaded.
 */
package com.bytedance.game.sdk.admob;

import com.bytedance.game.sdk.common.LoginListener;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.bytedance.game.sdk.internal.load.BaseInterstitialAd;
import com.google.android.gms.ads.InterstitialAd;

class AdMobInterstitial extends BaseInterstitialAd {

    private InterstitialAd interstitialAd;

    AdMobInterstitial(InterstitialAd ad, MediaConfig config, LoginListener listener) {
        super(config, listener);
        this.interstitialAd = ad;
    }

    @Override
    public void onFinish() {
        // Unlike the AdColony wrappers, super.onFinish runs only when the ad is valid and about to
        // be shown.
        if (isValid()) {
            super.onFinish();
            interstitialAd.show();
        }
    }

    @Override
    public boolean isValid() {
        return super.isValid() && interstitialAd != null && interstitialAd.isLoaded();
    }

    @Override
    public void destroy() {
        // Only drops the reference; isValid then fails, so any later onFinish does nothing.
        interstitialAd = null;
    }
}
