/*
 * Stand-in for the Mobile Ads interstitial (com.google.android.gms.ads.InterstitialAd): it loads
 * through MobileAds and, shown once, posts opened, a click if asked for, then closed.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Opens no full-screen ad, unlike the real one the user closes: one main-looper post runs opened,
 * any click with left-application, then closed.
 */
public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean fail = MobileAds.takeFail();
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    listener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
                } else {
                    loaded = true;
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final boolean click = MobileAds.takeClick();
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdOpened();
                if (click) {
                    listener.onAdClicked();
                    listener.onAdLeftApplication();
                }
                listener.onAdClosed();
            }
        });
    }
}
