package com.bytedance.game.sdk.adcolony;

import com.adcolony.sdk.j;
import com.adcolony.sdk.k;
import com.adcolony.sdk.n;
import com.bytedance.game.sdk.common.PayListener;
import com.bytedance.game.sdk.internal.config.ad.AdConfig3;
import com.bytedance.game.sdk.internal.load.BaseRewardedAd;

class AdColonyRewardedVideo extends BaseRewardedAd {

    private j rewardedAd;

    AdColonyRewardedVideo(j rewardedAd, AdConfig3 config, PayListener listener) {
        super(config, listener);
        this.rewardedAd = rewardedAd;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (isValid()) {
            // Registers this video in the shared slot before showing, so AdCloseListener can reach
            // it. This replaces any earlier pending video.
            AdColonyNetwork.setPendingRewardedVideo(this);
            rewardedAd.a(new k() {
                @Override
                public void a(j j) {

                }

                @Override
                public void b(j j) {
                    if (listener != null) {
                        listener.onSuccess(AdColonyRewardedVideo.this);
                    }
                }

                @Override
                public void c(j j) {
                    if (listener != null) {
                        listener.onCancel(AdColonyRewardedVideo.this);
                    }
                }

                @Override
                public void e(j j) {

                }

                @Override
                public void f(j j) {
                    if (listener != null) {
                        listener.onStart(AdColonyRewardedVideo.this);
                    }
                }

                @Override
                public void a(n n) {

                }
            });
            rewardedAd.a();
        }
    }

    @Override
    public boolean isValid() {
        return super.isValid() && rewardedAd != null && !rewardedAd.d();
    }

    @Override
    public void destroy() {
        if (rewardedAd != null) {
            rewardedAd.e();
            rewardedAd = null;
        }
    }

    /**
     * Called from AdCloseListener at most once per pending period. It reports through onFailure,
     * the same callback AdMobRewardedVideo uses for onUserEarnedReward.
     */
    void notifyRewarded() {
        if (listener != null) {
            listener.onFailure(this);
        }
    }
}
