/*
 * Plays a Vungle placement as a rewarded video, where the placement is getAdInfo().getAdnRit().
 * isValid requires both the BaseRewardedAd check and Vungle.canPlayAd, and onFinish plays only
 * while that holds. Vungle play events are forwarded to the PayListener inherited from the base
 * class. After play ends, the same placement is loaded again with a null callback, so that reload
 * reports to nobody.
 */
package com.bytedance.game.sdk.vungle;

import com.bytedance.game.sdk.common.PayListener;
import com.bytedance.game.sdk.common.SdkResult;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.bytedance.game.sdk.internal.load.BaseRewardedAd;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

class VungleRewardedVideo extends BaseRewardedAd {
    VungleRewardedVideo(MediaConfig config, PayListener listener) {
        super(config, listener);
    }

    @Override
    public boolean isValid() {
        // Short-circuit order: Vungle is asked only once the base class already reports the ad as
        // valid.
        return super.isValid() && Vungle.canPlayAd(getAdInfo().getAdnRit());
    }

    @Override
    public void onFinish() {
        // If the ad is invalid, nothing happens: super.onFinish is skipped, nothing plays and the
        // listener hears nothing.
        if (isValid()) {
            super.onFinish();
            // Listener mapping: onAdStart goes to onSuccess, onAdClick to onStart with this ad,
            // onAdRewarded to onFailure, the three-argument onAdEnd to onCancel, and a play error
            // to onError with an SdkResult code 10004.
            Vungle.playAd(getAdInfo().getAdnRit(), null, new PlayAdCallback() {
                @Override
                public void onAdStart(String placement) {
                    if (listener != null)
                        listener.onSuccess(VungleRewardedVideo.this);
                }

                @Override
                public void onAdEnd(String placement, boolean completed, boolean clicked) {
                    if (listener != null) listener.onCancel(VungleRewardedVideo.this);
                    // Preload the next ad once this one has ended
                    Vungle.loadAd(getAdInfo().getAdnRit(), null);
                }

                @Override
                public void onError(String placement, VungleException throwable) {
                    if (listener != null)
                        listener.onError(new SdkResult(10004, throwable.getMessage()));
                }

                @Override
                public void onAdEnd(String placement) {

                }

                @Override
                public void onAdClick(String placement) {
                    if (listener != null) listener.onStart(VungleRewardedVideo.this);
                }

                @Override
                public void onAdRewarded(String placement) {
                    // This is the only place the rewarded callback reaches the listener.
                    if (listener != null) listener.onFailure(VungleRewardedVideo.this);
                }

                @Override
                public void onAdLeftApplication(String placement) {

                }

                @Override
                public void onAdViewed(String placement) {

                }
            });
        }
    }

    /**
     * Empty because the class keeps no resources of its own.
     */
    @Override
    public void destroy() {

    }
}
