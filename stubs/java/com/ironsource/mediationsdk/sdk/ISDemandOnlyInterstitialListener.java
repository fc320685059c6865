/*
 * Stand-in for IronSource's demand-only interstitial listener
 * (com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener): loaded, load failed, opened,
 * closed, show failed, clicked.
 */
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface ISDemandOnlyInterstitialListener {
    void onInterstitialAdReady(String id);

    void onInterstitialAdLoadFailed(String id, IronSourceError error);

    void onInterstitialAdOpened(String id);

    void onInterstitialAdClosed(String id);

    void onInterstitialAdShowFailed(String id, IronSourceError error);

    void onInterstitialAdClicked(String id);
}
