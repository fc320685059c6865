/*
 * Wraps a loaded AdColony rewarded ad. onFinish registers the video in AdColonyNetwork's pending
 * slot, attaches a listener that forwards opened, closed and clicked events to the PayListener,
 * and shows the ad. The reward itself arrives separately, when AdColonyNetwork's global reward
 * listener calls notifyRewarded. isValid and destroy guard the wrapped ad the same way the
 * interstitial wrapper does.
 */
package com.bytedance.game.sdk.adcolony;

import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.bytedance.game.sdk.common.PayListener;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.bytedance.game.sdk.internal.load.BaseRewardedAd;

class AdColonyRewardedVideo extends BaseRewardedAd {

    /**
     * Set to null by destroy; isValid then returns false, so onFinish neither registers nor shows.
     */
    private com.adcolony.sdk.AdColonyInterstitial rewardedAd;

    AdColonyRewardedVideo(com.adcolony.sdk.AdColonyInterstitial rewardedAd, MediaConfig config, PayListener listener) {
        super(config, listener);
        this.rewardedAd = rewardedAd;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Only a valid ad is registered. For an expired one the slot is left unchanged, so a
        // reward event can still reach an earlier pending video.
        if (isValid()) {
            // Registers this video in the shared slot before showing, so AdRewardListener can reach
            // it. This replaces any earlier pending video.
            AdColonyNetwork.setPendingRewardedVideo(this);
            rewardedAd.setListener(new AdColonyInterstitialListener() {
                @Override
                public void onRequestFilled(com.adcolony.sdk.AdColonyInterstitial interstitial) {

                }

                // Opened is reported as onSuccess, closed as onCancel and clicked as onStart. The
                // opened and closed mappings match AdMobRewardedVideo's.
                @Override
                public void onOpened(com.adcolony.sdk.AdColonyInterstitial interstitial) {
                    if (listener != null) {
                        listener.onSuccess(AdColonyRewardedVideo.this);
                    }
                }

                @Override
                public void onClosed(com.adcolony.sdk.AdColonyInterstitial interstitial) {
                    if (listener != null) {
                        listener.onCancel(AdColonyRewardedVideo.this);
                    }
                }

                @Override
                public void onExpiring(com.adcolony.sdk.AdColonyInterstitial interstitial) {

                }

                @Override
                public void onClicked(com.adcolony.sdk.AdColonyInterstitial interstitial) {
                    if (listener != null) {
                        listener.onStart(AdColonyRewardedVideo.this);
                    }
                }

                @Override
                public void onRequestNotFilled(AdColonyZone zone) {

                }
            });
            rewardedAd.show();
        }
    }

    @Override
    public boolean isValid() {
        // Expiry is checked on every call, so an ad that was valid at load time can be invalid by
        // the time onFinish runs.
        return super.isValid() && rewardedAd != null && !rewardedAd.isExpired();
    }

    @Override
    public void destroy() {
        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }
    }

    /**
     * Called from AdRewardListener at most once per pending period. It reports through onFailure,
     * the same callback AdMobRewardedVideo uses for onUserEarnedReward.
     */
    void notifyRewarded() {
        if (listener != null) {
            listener.onFailure(this);
        }
    }
}
