/*
 * Stand-in for a loaded Pangle full-screen video (com.bytedance.sdk.openadsdk): the show runs on
 * the main looper: shown, complete, closed; a second show does nothing.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        final boolean click = TTAdSdk.takeClick();
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShow();
            if (click) {
                listener.onAdVideoBarClick();
            }
            listener.onVideoComplete();
            listener.onAdClose();
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
