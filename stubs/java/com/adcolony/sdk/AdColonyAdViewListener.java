/*
 * Stand-in for AdColony's banner listener (com.adcolony.sdk.AdColonyAdViewListener): filled, not
 * filled, clicked.
 */
package com.adcolony.sdk;

public abstract class AdColonyAdViewListener {
    public abstract void onRequestFilled(AdColonyAdView ad);

    public void onRequestNotFilled(AdColonyZone zone) {
    }

    public void onClicked(AdColonyAdView ad) {
    }
}
