/*
 * Banner load callback that passes loaded, error and complete events to an optional wrapped
 * listener. It does nothing when that listener is null.
 */
package com.bytedance.game.sdk.internal.load;

import androidx.annotation.NonNull;

import com.bytedance.game.sdk.common.ProgressListener;
import com.bytedance.game.sdk.common.SdkListener;
import com.bytedance.game.sdk.common.SdkResult;

class DelegatingBannerListener implements ProgressListener {
    private ProgressListener progressListener;

    DelegatingBannerListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void onLoaded(@NonNull AdHolder adHolder) {
        // The holder is cast to SdkListener before it is forwarded, so a holder of any other type
        // throws ClassCastException here.
        forwardAdLoaded((SdkListener) adHolder);
    }

    public void forwardAdLoaded(@NonNull SdkListener ad) {
        if (progressListener != null) {
            progressListener.onLoaded(ad);
        }
    }

    @Override
    public void onError(SdkResult error) {
        if (progressListener != null) {
            progressListener.onError(error);
        }
    }

    @Override
    public void onComplete() {
        if (progressListener != null) {
            progressListener.onComplete();
        }
    }

}
