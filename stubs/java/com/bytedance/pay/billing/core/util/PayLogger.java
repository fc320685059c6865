/*
 * Stand-in for the maker's billing library (com.bytedance.pay.billing.core), not the real one: writes
 * the billing log lines when PipoManager turned debug on.
 */
package com.bytedance.pay.billing.core.util;

import android.util.Log;

public class PayLogger {
    private static boolean debug;

    public static void setDebug(boolean on) {
        debug = on;
    }

    /** fmt is used as a format only when args are given. */
    public static void info(String tag, String fmt, Object... args) {
        if (debug) {
            Log.i(tag, args.length == 0 ? fmt : String.format(fmt, args));
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
