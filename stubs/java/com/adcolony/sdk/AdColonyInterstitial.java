/*
 * Stand-in for a loaded AdColony interstitial or rewarded ad
 * (com.adcolony.sdk.AdColonyInterstitial): showing it posts opened, a click if asked for, the
 * reward to the registered reward listener, then closed. It expires once shown or destroyed. (The
 * real zone says whether it rewards; here every zone does.)
 */
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final String zone;
    private AdColonyInterstitialListener listener;
    private boolean expired;

    AdColonyInterstitial(String zone, AdColonyInterstitialListener listener) {
        this.zone = zone;
        this.listener = listener;
    }

    public void setListener(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean show() {
        if (expired) {
            return false;
        }
        expired = true;
        final boolean click = AdColony.clickNext;
        AdColony.clickNext = false;
        AdColony.post(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(AdColonyInterstitial.this);
                if (click) {
                    listener.onClicked(AdColonyInterstitial.this);
                }
                if (AdColony.rewardListener != null) {
                    AdColony.rewardListener.onReward(new AdColonyReward(zone));
                }
                listener.onClosed(AdColonyInterstitial.this);
            }
        });
        return true;
    }

    public boolean isExpired() {
        return expired;
    }

    public void destroy() {
        expired = true;
    }
}
