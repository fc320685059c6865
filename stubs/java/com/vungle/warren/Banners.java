/*
 * Stand-in for Vungle's banners (com.vungle.warren): a banner placement loads like any other and
 * is taken from the cache as a view.
 */
package com.vungle.warren;

public class Banners {

    public static void loadBanner(String placement, AdConfig.AdSize size, LoadAdCallback callback) {
        Vungle.loadAd(placement, callback);
    }

    public static VungleBanner getBanner(String placement, AdConfig.AdSize size, PlayAdCallback callback) {
        if (Vungle.context() == null || !Vungle.take(placement)) {
            return null;
        }
        return new VungleBanner(Vungle.context(), placement, callback);
    }
}
