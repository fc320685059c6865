/*
 * Stand-in for the Chartboost banner (com.chartboost.sdk.ChartboostBanner): cache() caches it
 * through the SDK's fill rule and tells its listener; a click, if asked for, follows the fill.
 */
package com.chartboost.sdk;

import android.content.Context;
import android.view.View;

import com.chartboost.sdk.Banner.BannerSize;
import com.chartboost.sdk.Events.ChartboostCacheError;
import com.chartboost.sdk.Events.ChartboostCacheEvent;
import com.chartboost.sdk.Events.ChartboostClickEvent;

public class ChartboostBanner extends View {
    private final String location;
    private ChartboostBannerListener listener;
    private boolean destroyed;

    public ChartboostBanner(Context context, String location, BannerSize size,
            ChartboostBannerListener listener) {
        super(context);
        this.location = location;
        this.listener = listener;
    }

    public void setListener(ChartboostBannerListener listener) {
        this.listener = listener;
    }

    /** Loads the banner. */
    public void cache() {
        final boolean fail = Chartboost.takeFail();
        Chartboost.post(new Runnable() {
            @Override
            public void run() {
                ChartboostCacheEvent event = new ChartboostCacheEvent(location);
                if (fail) {
                    listener.onAdCached(event, new ChartboostCacheError("NO_AD_FOUND"));
                    return;
                }
                listener.onAdCached(event, null);
                if (Chartboost.takeClick()) {
                    listener.onAdClicked(new ChartboostClickEvent(location), null);
                }
            }
        });
    }

    /** Destroys the banner. */
    public void detachBanner() {
        destroyed = true;
    }
}
