/*
 * Writes debug-only log lines tagged with the simple class and method names of log's caller, which
 * it finds by walking the current thread's stack.
 */
package com.bytedance.game.sdk.internal.log;

import android.util.Log;
import android.util.Pair;

import com.bytedance.game.sdk.internal.SdkGlobals;

public class Logger {

    /**
     * Returns before any stack walk when debug mode is off. Any error while building the tag is
     * swallowed.
     */
    public static void log(String msg) {
        if (!SdkGlobals.isDebugMode()) {
            return;
        }
        try {
            //获取调用方法和类名，形式：Logger.method
            Pair<String, String> tag = getCallerTag();
            Log.d("GAME_SDK_LOG", tag.first + "." + tag.second + "() : " + msg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static Pair<String, String> getCallerTag() {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        // Frame 4 is log's caller only while the chain is stack lookup, getCallerTag, log, caller;
        // any added wrapper shifts it. "a.b.Foo" gives "Foo", and a name with no dot is kept
        // whole.
        String className = stackTraceElements[4].getClassName();
        return new Pair<>(className.substring(className.lastIndexOf(".") + 1), stackTraceElements[4].getMethodName());
    }
}
