/*
 * Stand-in for AppLovin's banner view (com.applovin.adview.AppLovinAdView): it loads its zone
 * through the ad service; a click, if asked for, follows the load.
 */
package com.applovin.adview;

import android.content.Context;
import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

/**
 * Loads its zone through the ad service and then fires any queued click; the size is ignored and
 * nothing is drawn, unlike AppLovin's view, which renders the ad.
 */
public class AppLovinAdView extends View {
    private final String zone;
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdClickListener clickListener;
    private boolean destroyed;

    public AppLovinAdView(AppLovinAdSize size, String zone, Context context) {
        super(context);
        this.zone = zone;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void loadNextAd() {
        AppLovinSdk.getInstance(getContext()).getAdService().loadNextAdForZoneId(zone, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                loadListener.adReceived(ad);
                if (AppLovinSdk.takeClick()) {
                    clickListener.adClicked(ad);
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                loadListener.failedToReceiveAd(errorCode);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
