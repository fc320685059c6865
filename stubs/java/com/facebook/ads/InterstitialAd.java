/*
 * Stand-in for the Audience Network interstitial (com.facebook.ads.InterstitialAd): shown once, it
 * posts displayed, the impression, a click if asked for, then dismissed, and is invalidated.
 */
package com.facebook.ads;

import android.content.Context;

/**
 * Shows nothing, unlike Audience Network's full-screen ad that the user closes: one main-looper
 * post runs displayed, impression, any click and dismissed; the context is ignored.
 */
public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean invalidated;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        listener = (InterstitialAdListener) config.listener;
        config.load(this, new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return invalidated;
    }

    public boolean show() {
        if (!loaded || invalidated) {
            return false;
        }
        invalidated = true;
        final boolean click = AudienceNetworkAds.takeClick();
        AudienceNetworkAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDisplayed(InterstitialAd.this);
                listener.onLoggingImpression(InterstitialAd.this);
                if (click) {
                    listener.onAdClicked(InterstitialAd.this);
                }
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }

    public void destroy() {
        invalidated = true;
    }
}
