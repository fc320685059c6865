/*
 * Stand-in for Mintegral's banner view (com.mbridge.msdk.out): a View whose load fills on the main
 * looper and then logs its impression. Test hooks: failNextLoad, clickNextShow (the next banner
 * that fills is clicked).
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MBBannerView extends FrameLayout {
    private static boolean failNextLoad;
    private static boolean clickNextShow;

    private BannerAdListener listener;
    private String unitId;
    private boolean released;

    /** Test hook: the next load reports no fill. */
    public static void failNextLoad() {
        failNextLoad = true;
    }

    /** Test hook: the next banner that fills is clicked. */
    public static void clickNextShow() {
        clickNextShow = true;
    }

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.unitId = unitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final boolean fail = failNextLoad;
        failNextLoad = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail || unitId == null) {
                listener.onLoadFailed("no fill for " + unitId);
                return;
            }
            listener.onLoadSuccessed();
            if (released) {
                return;
            }
            listener.onLogImpression();
            if (clickNextShow) {
                clickNextShow = false;
                listener.onClick();
            }
        });
    }

    public void release() {
        released = true;
    }
}
