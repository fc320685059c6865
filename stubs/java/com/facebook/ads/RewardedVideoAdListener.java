/*
 * Stand-in for the Audience Network rewarded listener (com.facebook.ads.RewardedVideoAdListener).
 */
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoClosed();

    void onRewardedVideoCompleted();
}
