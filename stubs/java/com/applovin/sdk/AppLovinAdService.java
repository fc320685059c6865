/*
 * Stand-in for the AppLovin ad service (com.applovin.sdk.AppLovinAdService): it fills a zone after
 * a post to the main looper, or fails with 204 (no fill).
 */
package com.applovin.sdk;

public class AppLovinAdService {
    public void loadNextAdForZoneId(final String zone, final AppLovinAdLoadListener listener) {
        final boolean fail = AppLovinSdk.takeFail();
        AppLovinSdk.post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    listener.failedToReceiveAd(204);
                } else {
                    listener.adReceived(new AppLovinAd(zone));
                }
            }
        });
    }
}
