/*
 * Stand-in for Mintegral's rewarded video handler (com.mbridge.msdk.out): a load fills on the main
 * looper; a show runs shown, complete and closed with the reward. Test hooks: failNextLoad,
 * clickNextShow.
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MBRewardVideoHandler {
    private static boolean failNextLoad;
    private static boolean clickNextShow;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;
    private int mute;

    /** Test hook: the next load reports no fill. */
    public static void failNextLoad() {
        failNextLoad = true;
    }

    /** Test hook: the next show is clicked. */
    public static void clickNextShow() {
        clickNextShow = true;
    }

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void playVideoMute(int mute) {
        this.mute = mute;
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

    public void show(final String rewardId) {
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
            listener.onAdClose(true, rewardId, 1f);
        });
    }
}
