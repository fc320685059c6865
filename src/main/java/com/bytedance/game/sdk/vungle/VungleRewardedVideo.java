package com.bytedance.game.sdk.vungle;

import com.bytedance.game.sdk.common.PayListener;
import com.bytedance.game.sdk.common.SdkResult;
import com.bytedance.game.sdk.internal.config.ad.AdConfig3;
import com.bytedance.game.sdk.internal.load.BaseRewardedAd;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

class VungleRewardedVideo extends BaseRewardedAd {
    VungleRewardedVideo(AdConfig3 config, PayListener listener) {
        super(config, listener);
    }

    @Override
    public boolean isValid() {
        // Playable only while the base check passes and Vungle still has the placement cached.
        return super.isValid() && Vungle.canPlayAd(getAdInfo().getAdnRit());
    }

    @Override
    public void onFinish() {
        // When not valid, nothing is played and no listener callback fires.
        if (isValid()) {
            super.onFinish();
            // Listener mapping: a goes to onSuccess, c to onStart with this ad, d to onFailure,
            // onAdEnd to onCancel, and a play error to onError with an SdkResult code 10004.
            Vungle.playAd(getAdInfo().getAdnRit(), null, new PlayAdCallback() {
                @Override
                public void a(String s) {
                    if (listener != null)
                        listener.onSuccess(VungleRewardedVideo.this);
                }

                @Override
                public void onAdEnd(String s, boolean b, boolean b1) {
                    if (listener != null) listener.onCancel(VungleRewardedVideo.this);
                    // Preload the next ad once this one has ended
                    Vungle.loadAd(getAdInfo().getAdnRit(), null);
                }

                @Override
                public void onError(String s, VungleException throwable) {
                    if (listener != null)
                        listener.onError(new SdkResult(10004, throwable.getMessage()));
                }

                @Override
                public void b(String s) {

                }

                @Override
                public void c(String s) {
                    if (listener != null) listener.onStart(VungleRewardedVideo.this);
                }

                @Override
                public void d(String s) {
                    if (listener != null) listener.onFailure(VungleRewardedVideo.this);
                }

                @Override
                public void e(String s) {

                }

                @Override
                public void f(String s) {

                }
            });
        }
    }

    @Override
    public void destroy() {

    }
}
