/*
 * Contract for sending a named event with either untyped params or a JSONObject.
 */
package com.bytedance.game.sdk.analytics;

import org.json.JSONObject;

public interface EventTracker {
    void trackEvent(String event, Object params);
    void trackEventJson(String event, JSONObject params);
}
