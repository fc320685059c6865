/*
 * Stand-in for IronSource's demand-only ad SDK (com.ironsource.c, called by its obfuscated names):
 * init keeps the app key and the two listeners; a load fills on the main looper once initialised;
 * a show runs opened, reward (rewarded video) and closed. Test hooks: failNextLoad, clickNextShow.
 */
package com.ironsource.c;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.c.e.c;
import com.ironsource.c.h.g;
import com.ironsource.c.h.h;

import java.util.HashSet;
import java.util.Set;

public class ae {
    public enum a { INTERSTITIAL, REWARDED_VIDEO }

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Set<String> rewardedReady = new HashSet<>();
    private static final Set<String> interstitialReady = new HashSet<>();
    private static h rewardedListener;
    private static g interstitialListener;
    private static String appKey;
    private static Activity resumed;
    private static boolean failNextLoad;
    private static boolean clickNextShow;

    /** Test hook: the next load (either format) reports no fill. */
    public static void failNextLoad() {
        failNextLoad = true;
    }

    /** Test hook: the next show is clicked. */
    public static void clickNextShow() {
        clickNextShow = true;
    }

    public static void a(Activity activity) {
        resumed = activity;
    }

    public static void b(Activity activity) {
        if (resumed == activity) {
            resumed = null;
        }
    }

    public static void a(h listener) {
        rewardedListener = listener;
    }

    public static void a(g listener) {
        interstitialListener = listener;
    }

    public static void a(Activity activity, String key, a... units) {
        appKey = key;
    }

    public static void a(final String id) {
        final c error = loadError();
        main.post(() -> {
            if (error != null) {
                rewardedListener.a(id, error);
            } else {
                rewardedReady.add(id);
                rewardedListener.a(id);
            }
        });
    }

    public static void b(final String id) {
        final boolean ready = rewardedReady.remove(id);
        final boolean click = takeClick();
        main.post(() -> {
            if (!ready) {
                rewardedListener.b(id, new c(509, "no ad ready for " + id));
                return;
            }
            rewardedListener.b(id);
            if (click) {
                rewardedListener.e(id);
            }
            rewardedListener.d(id);
            rewardedListener.c(id);
        });
    }

    public static boolean c(String id) {
        return rewardedReady.contains(id);
    }

    public static void d(final String id) {
        final c error = loadError();
        main.post(() -> {
            if (error != null) {
                interstitialListener.a(id, error);
            } else {
                interstitialReady.add(id);
                interstitialListener.a(id);
            }
        });
    }

    public static void e(final String id) {
        final boolean ready = interstitialReady.remove(id);
        final boolean click = takeClick();
        main.post(() -> {
            if (!ready) {
                interstitialListener.b(id, new c(509, "no ad ready for " + id));
                return;
            }
            interstitialListener.b(id);
            if (click) {
                interstitialListener.d(id);
            }
            interstitialListener.c(id);
        });
    }

    public static boolean f(String id) {
        return interstitialReady.contains(id);
    }

    private static c loadError() {
        if (appKey == null) {
            return new c(508, "init was not called");
        }
        if (failNextLoad) {
            failNextLoad = false;
            return new c(509, "no fill");
        }
        return null;
    }

    private static boolean takeClick() {
        boolean click = clickNextShow;
        clickNextShow = false;
        return click;
    }
}
