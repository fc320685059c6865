/*
 * Stand-in for the Mobile Ads banner view (com.google.android.gms.ads.AdView): it loads through
 * MobileAds; a click, if asked for, follows the load (clicked, then opened).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Draws nothing; unlike the real AdView, loadAd doesn't throw when size or unit id is unset;
 * clicks come only from clickNextShow.
 */
public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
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
                    return;
                }
                listener.onAdLoaded();
                if (MobileAds.takeClick()) {
                    listener.onAdClicked();
                    listener.onAdOpened();
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
