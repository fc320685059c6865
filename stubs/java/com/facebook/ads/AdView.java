/*
 * Stand-in for the Audience Network banner (com.facebook.ads.AdView): a view that loads like the
 * other ads; the impression, and a click if asked for, follow the fill.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private final String placementId;
    private boolean loaded;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(final LoadAdConfig config) {
        config.load(this, new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
        final boolean click = AudienceNetworkAds.takeClick();
        // posted after the load's own post, so it runs after the fill
        AudienceNetworkAds.post(new Runnable() {
            @Override
            public void run() {
                if (loaded) {
                    config.listener.onLoggingImpression(AdView.this);
                    if (click) {
                        config.listener.onAdClicked(AdView.this);
                    }
                }
            }
        });
    }

    public void destroy() {
        loaded = false;
    }
}
