package com.bytedance.game.sdk.analytics;

import com.bytedance.applog.a_2;

import org.json.JSONObject;

/**
 * Both methods pass event and params unchanged to a_2.a.
 */
class AppLogTracker implements EventTracker {

    @Override
    public void trackEvent(String event, Object params) {
        a_2.a(event, params);
    }

    @Override
    public void trackEventJson(String event, JSONObject params) {
        a_2.a(event, params);
    }
}
