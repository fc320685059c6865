/*
 * Stand-in for the Mobile Ads reward (com.google.android.gms.ads.rewarded.RewardItem).
 */
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
