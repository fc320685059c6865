/*
 * Wraps a preloaded AppLovin incentivized interstitial for the shared rewarded base. onFinish
 * shows it with four AppLovin listeners and turns reward verification, display, hiding and click
 * into PayListener calls; every other AppLovin event is ignored. destroy clears the ad and the
 * context, so isValid turns false and any later onFinish does nothing.
 */
package com.bytedance.game.sdk.applovin;

import android.content.Context;

import androidx.annotation.NonNull;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.bytedance.game.sdk.common.PayListener;
import com.bytedance.game.sdk.internal.load.BaseRewardedAd;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;

import java.util.Map;

class AppLovinRewardedVideo extends BaseRewardedAd {
    private AppLovinIncentivizedInterstitial incentivizedAd;
    /**
     * Holds the application context supplied by AppLovinNetwork; it is used only when showing the
     * ad.
     */
    private Context context;

    AppLovinRewardedVideo(AppLovinIncentivizedInterstitial incentivizedAd, Context context, @NonNull MediaConfig adConfig, PayListener listener) {
        super(adConfig, listener);
        this.incentivizedAd = incentivizedAd;
        this.context = context;
    }

    @Override
    public boolean isValid() {
        return super.isValid() && incentivizedAd != null && context != null;
    }

    @Override
    public void destroy() {
        incentivizedAd = null;
        context = null;
    }

    @Override
    public void onFinish() {
        // The validity check comes first, so an invalid ad also skips super.onFinish.
        if (isValid()) {
            super.onFinish();
            incentivizedAd.show(context, new AppLovinAdRewardListener() {
                @Override
                public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
                    // Reward verification is forwarded as onFailure.
                    if (listener != null) {
                        listener.onFailure(AppLovinRewardedVideo.this);
                    }
                }

                // Over-quota, rejected reward, failed validation and declined viewing produce no
                // listener call, so the caller hears nothing for those outcomes.
                @Override
                public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {

                }

                @Override
                public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {

                }

                @Override
                public void validationRequestFailed(AppLovinAd appLovinAd, int errorCode) {

                }

                @Override
                public void userDeclinedToViewAd(AppLovinAd appLovinAd) {

                }
            }, new AppLovinAdVideoPlaybackListener() {
                // Playback start and end, including percentViewed and fullyWatched, are ignored.
                @Override
                public void videoPlaybackBegan(AppLovinAd appLovinAd) {

                }

                @Override
                public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {

                }
            }, new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                    // Display of the ad is forwarded as onSuccess.
                    if (listener != null) {
                        listener.onSuccess(AppLovinRewardedVideo.this);
                    }
                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    // Hiding the ad is forwarded as onCancel; destroy is not called here.
                    if (listener != null) {
                        listener.onCancel(AppLovinRewardedVideo.this);
                    }
                }
            }, new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd appLovinAd) {
                    // A click is forwarded as onStart.
                    if (listener != null) {
                        listener.onStart(AppLovinRewardedVideo.this);
                    }
                }
            });
        }
    }
}
