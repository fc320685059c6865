/*
 * Stand-in for the Google Mobile Ads SDK's entry point (com.google.android.gms.ads.MobileAds), not
 * the real library: ads load only once it is initialised; every load fills after a post to the
 * main looper. Test hooks: failNextLoad(), clickNextShow().
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    private static boolean initialized;
    private static boolean failNext;
    private static boolean clickNext;

    public static void initialize(Context context) {
        initialized = true;
    }

    /** Test hook: the next load gets no fill. */
    public static void failNextLoad() {
        failNext = true;
    }

    /** Test hook: the next ad shown is also clicked. */
    public static void clickNextShow() {
        clickNext = true;
    }

    /** Whether this load fails; for the stand-in's own ad classes. */
    public static boolean takeFail() {
        boolean fail = !initialized || failNext;
        failNext = false;
        return fail;
    }

    /** Whether this show clicks; for the stand-in's own ad classes. */
    public static boolean takeClick() {
        boolean click = clickNext;
        clickNext = false;
        return click;
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
