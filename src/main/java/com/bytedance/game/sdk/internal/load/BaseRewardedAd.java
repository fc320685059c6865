/*
 * Base for loaded rewarded ads, built like the interstitial base: a slot config, the load time,
 * 45-minute validity, and an ad-show report from onFinish that @CallSuper asks overrides to keep.
 */
package com.bytedance.game.sdk.internal.load;

import android.os.SystemClock;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.bytedance.game.sdk.common.FinishListener;
import com.bytedance.game.sdk.common.PayListener;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.bytedance.game.sdk.internal.log.AdEventReporter;

public abstract class BaseRewardedAd implements FinishListener {
    private MediaConfig adInfo;
    private long loadTimeMillis;
    protected PayListener listener;

    protected BaseRewardedAd(@NonNull MediaConfig adInfo, PayListener listener) {
        this.adInfo = adInfo;
        this.listener = listener;
        loadTimeMillis = SystemClock.elapsedRealtime();
    }

    @Override
    public MediaConfig getAdInfo() {
        return adInfo;
    }

    @Override
    public boolean isValid() {
        // Age is measured on elapsedRealtime, which keeps counting through sleep and ignores
        // wall-clock changes. The limit is 2,700,000 ms.
        return SystemClock.elapsedRealtime() - loadTimeMillis < 45 * 60 * 1000; // 45分钟
    }

    public void setListener(PayListener listener) {
        // Only a ForwardingRewardedListener gets the new delegate; with any other listener the
        // call has no effect.
        if (this.listener instanceof ForwardingRewardedListener) {
            ((ForwardingRewardedListener) this.listener).setDelegate(listener);
        }
    }

    @Override
    @CallSuper
    public void onFinish() {
        AdEventReporter.reportAdShow(getAdInfo());
    }
}
