/*
 * Stand-in for the Audience Network rewarded video (com.facebook.ads.RewardedVideoAd): shown once,
 * it posts the impression, a click if asked for, completed, then closed, and is invalidated.
 */
package com.facebook.ads;

import android.content.Context;

/**
 * Plays no video, unlike Audience Network, where completion and closing follow real viewing: one
 * main-looper post runs impression, any click, completed, closed; context ignored.
 */
public class RewardedVideoAd implements Ad {
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean invalidated;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        listener = (RewardedVideoAdListener) config.listener;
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
                listener.onLoggingImpression(RewardedVideoAd.this);
                if (click) {
                    listener.onAdClicked(RewardedVideoAd.this);
                }
                listener.onRewardedVideoCompleted();
                listener.onRewardedVideoClosed();
            }
        });
        return true;
    }

    public void destroy() {
        invalidated = true;
    }
}
