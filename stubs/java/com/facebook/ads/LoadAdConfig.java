/*
 * Stand-in for the Audience Network load settings (built by each ad's buildLoadAdConfig()): the
 * listener and the bid, if any.
 */
package com.facebook.ads;

public class LoadAdConfig {
    AdListener listener;
    String bid;

    LoadAdConfig() {
    }

    public LoadAdConfig withAdListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    public LoadAdConfig withBid(String bid) {
        this.bid = bid;
        return this;
    }

    public LoadAdConfig build() {
        return this;
    }

    /** Posts the load: a fill or no fill (1001) to the listener; runs filled first on a fill. */
    void load(final Ad ad, final Runnable filled) {
        final boolean fail = AudienceNetworkAds.takeFail();
        AudienceNetworkAds.post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    listener.onError(ad, new AdError(1001, "No fill"));
                } else {
                    filled.run();
                    listener.onAdLoaded(ad);
                }
            }
        });
    }
}
