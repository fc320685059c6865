/*
 * Stand-in for Vungle's banner view (com.vungle.warren.VungleBanner): it starts playing on the main
 * looper, and is clicked there when the test asked for it, until destroyAd() destroys it.
 */
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class VungleBanner extends FrameLayout {
    private boolean destroyed;

    VungleBanner(Context context, final String placement, final PlayAdCallback callback) {
        super(context);
        final boolean click = Vungle.takeClick();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            callback.onAdStart(placement);
            if (click) {
                callback.onAdClick(placement);
            }
        });
    }

    public void destroyAd() {
        destroyed = true;
    }
}
