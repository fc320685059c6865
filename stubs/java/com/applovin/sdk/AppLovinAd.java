/*
 * Stand-in for a loaded AppLovin ad (com.applovin.sdk.AppLovinAd).
 */
package com.applovin.sdk;

public class AppLovinAd {
    final String zone;

    AppLovinAd(String zone) {
        this.zone = zone;
    }
}
