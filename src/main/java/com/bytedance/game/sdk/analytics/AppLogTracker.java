package com.bytedance.game.sdk.analytics;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

/**
 * Both methods pass event and params unchanged to AppLog.onEventV3.
 */
class AppLogTracker implements EventTracker {

    @Override
    public void trackEvent(String event, Object params) {
        AppLog.onEventV3(event, params);
    }

    @Override
    public void trackEventJson(String event, JSONObject params) {
        AppLog.onEventV3(event, params);
    }
}
