/*
 * Stand-in for the Vungle SDK (com.vungle.warren.Vungle): init answers on the main looper and makes
 * a bid token; once initialised a load caches its placement on the main looper; a play of a cached
 * placement runs start, reward and end. Test hooks: failNextLoad, clickNextShow (a play or the next
 * banner is clicked).
 */
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class Vungle {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Set<String> cached = new HashSet<>();
    private static Context context;
    private static String bidToken;
    private static boolean failNextLoad;
    private static boolean clickNextShow;

    /** Test hook: the next load reports no fill. */
    public static void failNextLoad() {
        failNextLoad = true;
    }

    /** Test hook: the next play is clicked. */
    public static void clickNextShow() {
        clickNextShow = true;
    }

    public static void init(final String appId, final Context appContext, final InitCallback callback) {
        main.post(() -> {
            if (TextUtils.isEmpty(appId)) {
                callback.onError(new VungleException("no app id"));
                return;
            }
            context = appContext;
            bidToken = UUID.randomUUID().toString();
            callback.onSuccess();
        });
    }

    public static String getAvailableBidTokens(int size) {
        return bidToken;
    }

    public static boolean canPlayAd(String placement) {
        return cached.contains(placement);
    }

    public static void loadAd(final String placement, final LoadAdCallback callback) {
        final boolean fail = failNextLoad;
        failNextLoad = false;
        main.post(() -> {
            if (bidToken == null || fail) {
                if (callback != null) {
                    callback.onError(placement, new VungleException(bidToken == null ? "not initialised" : "no fill"));
                }
                return;
            }
            cached.add(placement);
            if (callback != null) {
                callback.onAdLoad(placement);
            }
        });
    }

    public static void playAd(final String placement, AdConfig config, final PlayAdCallback callback) {
        final boolean click = takeClick();
        main.post(() -> {
            if (!cached.remove(placement)) {
                callback.onError(placement, new VungleException("no ad cached for " + placement));
                return;
            }
            callback.onAdStart(placement);
            if (click) {
                callback.onAdClick(placement);
            }
            callback.onAdRewarded(placement);
            callback.onAdEnd(placement, true, click);
        });
    }

    static boolean takeClick() {
        boolean click = clickNextShow;
        clickNextShow = false;
        return click;
    }

    static boolean take(String placement) {
        return cached.remove(placement);
    }

    static Context context() {
        return context;
    }
}
