/*
 * Stand-in for the maker's billing library log helper (com.bytedance.pipo.billing.core.util), not
 * the real one: writes a debug line when PipoManager turned debug on.
 */
package com.bytedance.pipo.billing.core.util;

import android.util.Log;

public class LogUtils {
    private static boolean debug;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
