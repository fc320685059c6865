/*
 * Base for loaded interstitial ads. It holds the slot config and the load time, and treats the ad
 * as valid for 45 minutes after construction. onFinish reports an ad show, and @CallSuper asks
 * overriding subclasses to call it.
 */
package com.bytedance.game.sdk.internal.load;

import android.os.SystemClock;

import androidx.annotation.CallSuper;

import com.bytedance.game.sdk.common.FinishListener;
import com.bytedance.game.sdk.common.LoginListener;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.bytedance.game.sdk.internal.log.AdEventReporter;

public abstract class BaseInterstitialAd implements FinishListener {
    private MediaConfig adInfo;
    private long loadTimeMillis;
    protected LoginListener listener;

    protected BaseInterstitialAd(MediaConfig adInfo, LoginListener listener) {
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
        // elapsedRealtime ignores wall-clock changes; the limit 45 * 60 * 1000 is 2,700,000 ms.
        return SystemClock.elapsedRealtime() - loadTimeMillis < 45 * 60 * 1000; // 45分钟
    }

    public void setListener(LoginListener listener) {
        // Only a forwarding listener can be redirected; with any other listener the call does
        // nothing.
        if (this.listener instanceof ForwardingInterstitialListener) {
            ((ForwardingInterstitialListener) this.listener).setListener(listener);
        }
    }

    @Override
    @CallSuper
    public void onFinish() {
        AdEventReporter.reportAdShow(getAdInfo());
    }
}
