/*
 * Stand-in for Mintegral's interstitial video handler (com.mbridge.msdk.interstitialvideo.out): a
 * load fills on the main looper; a show runs shown, complete and closed. Test hooks: failNextLoad,
 * clickNextShow.
 */
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays no video, unlike Mintegral: each show is one main-looper post of shown, any click,
 * complete and close(true), or show failed when not ready; onEndcardShow and onAdCloseWithIVReward
 * never fire.
 */
public class MBInterstitialVideoHandler {
    private static boolean failNextLoad;
    private static boolean clickNextShow;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean ready;

    /** Test hook: the next load reports no fill. */
    public static void failNextLoad() {
        failNextLoad = true;
    }

    /** Test hook: the next show is clicked. */
    public static void clickNextShow() {
        clickNextShow = true;
    }

    public MBInterstitialVideoHandler(Context context, String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        final boolean fail = failNextLoad;
        failNextLoad = false;
        main.post(() -> {
            if (fail) {
                listener.onVideoLoadFail("no fill for " + unitId);
                return;
            }
            ready = true;
            listener.onLoadSuccess(placementId, unitId);
            listener.onVideoLoadSuccess(placementId, unitId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        final boolean click = clickNextShow;
        clickNextShow = false;
        main.post(() -> {
            if (!ready) {
                listener.onShowFail("not ready");
                return;
            }
            ready = false;
            listener.onAdShow();
            if (click) {
                listener.onVideoAdClicked(placementId, unitId);
            }
            listener.onVideoComplete(placementId, unitId);
            listener.onAdClose(true);
        });
    }
}
