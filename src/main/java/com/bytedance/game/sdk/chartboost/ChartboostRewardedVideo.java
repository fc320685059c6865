/*
 * Shows a Chartboost rewarded video cached earlier for the location derived from its MediaConfig;
 * the router listener that ChartboostNetwork registers handles its events.
 */
package com.bytedance.game.sdk.chartboost;

import androidx.annotation.NonNull;

import com.bytedance.game.sdk.common.PayListener;
import com.bytedance.game.sdk.internal.load.BaseRewardedAd;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.chartboost.sdk.Chartboost;

class ChartboostRewardedVideo extends BaseRewardedAd {
    protected ChartboostRewardedVideo(@NonNull MediaConfig adConfig, PayListener listener) {
        super(adConfig, listener);
    }

    @Override
    public void onFinish() {
        // super.onFinish runs before the validity check; only the showRewardedVideo call is
        // skipped when invalid.
        super.onFinish();
        if (isValid()) {
            Chartboost.showRewardedVideo(ChartboostNetwork.getLocation(getAdInfo()));
        }
    }

    /**
     * Holds no network objects, so destroy has nothing to release and isValid depends only on the
     * base class.
     */
    @Override
    public void destroy() {

    }
}
