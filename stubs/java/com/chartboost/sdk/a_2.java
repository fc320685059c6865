/*
 * Stand-in for the Chartboost SDK's entry class (com.chartboost.sdk.a_2), not the real library: it
 * caches rewarded and interstitial locations after a post to the main looper and tells the one
 * delegate; a cached location shows once. Test hooks: failNextLoad(), clickNextShow().
 */
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class a_2 {
    public enum a { CBFrameworkUnity }

    public enum b { CBMediationOther }

    private static boolean started;
    private static d_2 delegate = new d_2() {};
    private static boolean autoCache = true;
    private static final Set<String> rewarded = new HashSet<>();
    private static final Set<String> interstitials = new HashSet<>();
    private static boolean failNext;
    private static boolean clickNext;

    /** Starts the SDK with the app id and signature. */
    public static void a(Context context, String appId, String appSignature) {
        started = appId != null && !appId.isEmpty() && appSignature != null && !appSignature.isEmpty();
    }

    /** Sets the framework and its version. */
    public static void a(a framework, String version) {
    }

    /** Sets the mediation and its versions. */
    public static void a(b mediation, String libraryVersion, String adapterVersion) {
    }

    public static void a(d_2 listener) {
        delegate = listener;
    }

    public static void a(boolean cache) {
        autoCache = cache;
    }

    /** Caches a rewarded video for the location. */
    public static void a(final String location) {
        final boolean fail = takeFail();
        post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    delegate.b(location, new com.chartboost.sdk.d.a.b("NO_AD_FOUND"));
                } else {
                    rewarded.add(location);
                    delegate.j(location);
                }
            }
        });
    }

    /** Shows the cached rewarded video of the location. */
    public static void b(final String location) {
        if (!rewarded.remove(location)) {
            return;
        }
        final boolean click = takeClick();
        post(new Runnable() {
            @Override
            public void run() {
                delegate.n(location);
                if (click) {
                    delegate.m(location);
                }
                delegate.a(location, 1);
                delegate.k(location);
                delegate.l(location);
            }
        });
    }

    /** Caches an interstitial for the location. */
    public static void c(final String location) {
        final boolean fail = takeFail();
        post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    delegate.a(location, new com.chartboost.sdk.d.a.b("NO_AD_FOUND"));
                } else {
                    interstitials.add(location);
                    delegate.c(location);
                }
            }
        });
    }

    /** Shows the cached interstitial of the location. */
    public static void d(final String location) {
        if (!interstitials.remove(location)) {
            return;
        }
        final boolean click = takeClick();
        post(new Runnable() {
            @Override
            public void run() {
                delegate.i(location);
                if (click) {
                    delegate.g(location);
                }
                delegate.e(location);
                delegate.f(location);
            }
        });
    }

    /** Test hook: the next cache gets no fill. */
    public static void failNextLoad() {
        failNext = true;
    }

    /** Test hook: the next ad shown is also clicked. */
    public static void clickNextShow() {
        clickNext = true;
    }

    static boolean takeFail() {
        boolean fail = !started || failNext;
        failNext = false;
        return fail;
    }

    static boolean takeClick() {
        boolean click = clickNext;
        clickNext = false;
        return click;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
