/*
 * Holds one AppLogTracker, created when the class loads, and hands it out through getTracker.
 */
package com.bytedance.game.sdk.analytics;

public class Analytics {
    private static final EventTracker tracker;

    static {
        tracker = new AppLogTracker();
    }

    public static EventTracker getTracker(){
        return tracker;
    }
}
