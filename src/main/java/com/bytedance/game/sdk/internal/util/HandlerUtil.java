/*
 * Posts, delays and cancels Runnables on one Handler bound to the main looper. The Handler is
 * created on first use.
 */
package com.bytedance.game.sdk.internal.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread.
 */
public class HandlerUtil {
    private static Handler handler;

    /**
     * Synchronized so that threads racing on first use share one Handler.
     */
    private static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post(Runnable task) {
        handler().post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        handler().postDelayed(task, delayMillis);
    }

    /**
     * Drops only pending posts of this same Runnable instance.
     */
    public static void removeCallbacks(Runnable task) {
        handler().removeCallbacks(task);
    }
}
