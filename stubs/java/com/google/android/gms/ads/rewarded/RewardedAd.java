/*
 * Stand-in for the Mobile Ads rewarded ad (com.google.android.gms.ads.rewarded.RewardedAd): it
 * loads through MobileAds and, shown once, posts opened, the reward, then closed.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

/**
 * Ignores the activity the real RewardedAd shows in: one post runs opened, reward, closed, with a
 * RewardItem lacking the real type and amount.
 */
public class RewardedAd {
    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        final boolean fail = MobileAds.takeFail();
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    callback.onRewardedAdFailedToLoad(3);
                } else {
                    loaded = true;
                    callback.onRewardedAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        final boolean shown = loaded;
        loaded = false;
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                if (!shown) {
                    callback.onRewardedAdFailedToShow(1);
                    return;
                }
                callback.onRewardedAdOpened();
                callback.onUserEarnedReward(new RewardItem());
                callback.onRewardedAdClosed();
            }
        });
    }
}
