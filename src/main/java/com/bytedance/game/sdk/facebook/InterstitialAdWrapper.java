/*
 * Wraps an Audience Network interstitial for the shared BaseInterstitialAd flow. onFinish shows
 * the ad only while isValid holds, which adds to the base check that the ad exists, has loaded and
 * is not invalidated.
 */
package com.bytedance.game.sdk.facebook;

import com.bytedance.game.sdk.common.LoginListener;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.bytedance.game.sdk.internal.load.BaseInterstitialAd;
import com.facebook.ads.InterstitialAd;

class InterstitialAdWrapper extends BaseInterstitialAd {

    private InterstitialAd interstitialAd;

    InterstitialAdWrapper(InterstitialAd interstitialAd, MediaConfig adConfig, LoginListener listener) {
        super(adConfig, listener);
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onFinish() {
        if (isValid()) {
            super.onFinish();
            interstitialAd.show();
        }
    }

    @Override
    public boolean isValid() {
        return super.isValid() && interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated();
    }

    @Override
    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            // Nulling the field makes a second destroy do nothing and makes isValid false, so
            // onFinish will not show a released ad.
            interstitialAd = null;
        }
    }
}
