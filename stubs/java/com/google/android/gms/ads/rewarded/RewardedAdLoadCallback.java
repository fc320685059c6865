/*
 * Stand-in for the Mobile Ads rewarded load callback
 * (com.google.android.gms.ads.rewarded.RewardedAdLoadCallback).
 */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}
