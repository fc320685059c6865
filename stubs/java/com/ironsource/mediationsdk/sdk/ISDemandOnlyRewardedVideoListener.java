/*
 * Stand-in for IronSource's demand-only rewarded video listener
 * (com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener): loaded, load failed, opened,
 * closed, show failed, rewarded, clicked.
 */
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface ISDemandOnlyRewardedVideoListener {
    void onRewardedVideoAdLoadSuccess(String id);

    void onRewardedVideoAdLoadFailed(String id, IronSourceError error);

    void onRewardedVideoAdOpened(String id);

    void onRewardedVideoAdClosed(String id);

    void onRewardedVideoAdShowFailed(String id, IronSourceError error);

    void onRewardedVideoAdRewarded(String id);

    void onRewardedVideoAdClicked(String id);
}
