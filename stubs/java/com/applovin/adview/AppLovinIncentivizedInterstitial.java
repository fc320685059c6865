/*
 * Stand-in for AppLovin's rewarded ad (com.applovin.adview.AppLovinIncentivizedInterstitial): it
 * preloads one ad of its zone and, shown once, posts displayed, playback, a click if asked for, the
 * verified reward, then hidden.
 */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;

/**
 * Holds at most one preloaded ad and plays it out in a single post, with no video shown.
 */
public class AppLovinIncentivizedInterstitial {
    private final String zone;
    private final AppLovinSdk sdk;
    private AppLovinAd ad;

    private AppLovinIncentivizedInterstitial(String zone, AppLovinSdk sdk) {
        this.zone = zone;
        this.sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(String zone, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zone, sdk);
    }

    public void preload(final AppLovinAdLoadListener listener) {
        sdk.getAdService().loadNextAdForZoneId(zone, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd received) {
                ad = received;
                listener.adReceived(received);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                listener.failedToReceiveAd(errorCode);
            }
        });
    }

    public void show(Context context, final AppLovinAdRewardListener rewardListener,
                     final AppLovinAdVideoPlaybackListener playbackListener,
                     final AppLovinAdDisplayListener displayListener, final AppLovinAdClickListener clickListener) {
        final AppLovinAd shown = ad;
        ad = null;
        if (shown == null) {
            return;
        }
        final boolean click = AppLovinSdk.takeClick();
        AppLovinSdk.post(new Runnable() {
            @Override
            public void run() {
                displayListener.adDisplayed(shown);
                playbackListener.videoPlaybackBegan(shown);
                if (click) {
                    clickListener.adClicked(shown);
                }
                // Playback always ends fully watched and the reward is always verified with an
                // empty map, whereas AppLovin's result depends on the viewing and its server
                // check.
                playbackListener.videoPlaybackEnded(shown, 100, true);
                rewardListener.userRewardVerified(shown, new HashMap<String, String>());
                displayListener.adHidden(shown);
            }
        });
    }
}
