/*
 * Stand-in for the Pangle SDK's ad loader (com.bytedance.sdk.openadsdk): each load answers on the
 * main looper with an ad for the slot, or an error.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Loads here come from TTAdSdk's flags with no network request, unlike Pangle, which fetches the
 * ad from its servers; errors always use code 20001.
 */
public class TTAdNative {
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative() {
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        final String error = TTAdSdk.loadError();
        main.post(() -> {
            if (error != null) {
                listener.onError(20001, error);
                return;
            }
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            listener.onRewardVideoCached();
        });
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        final String error = TTAdSdk.loadError();
        main.post(() -> {
            if (error != null) {
                listener.onError(20001, error);
                return;
            }
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }
}
