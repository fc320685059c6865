/*
 * Builds login funnel events and posts them through LoginApi.reportLogin. All events share one
 * event_type and nest login_type and login_process inside event_value. reportLaunch, reportSuccess
 * and reportError mark the client_start, client_success and client_error stages, and the error
 * stage adds a login_error reason.
 */
package com.bytedance.game.sdk.account;

import org.json.JSONException;
import org.json.JSONObject;

class LoginEventLogger {
    static void reportLaunch(String loginType) {
        JSONObject eventBody = new JSONObject();
        // A JSONException is only printed, and whatever was built so far is still sent.
        try {
            eventBody.put("event_type", "ohayoo_sdk_overseas_launch");

            JSONObject eventValue = new JSONObject();
            eventValue.put("login_type", toLoginTypeName(loginType));
            eventValue.put("login_process", "client_start");
            eventBody.put("event_value", eventValue);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LoginApi.reportLogin(eventBody.toString());
    }

    static void reportSuccess(String loginType) {
        JSONObject eventBody = new JSONObject();
        try {
            eventBody.put("event_type", "ohayoo_sdk_overseas_launch");

            JSONObject eventValue = new JSONObject();
            eventValue.put("login_type", toLoginTypeName(loginType));
            eventValue.put("login_process", "client_success");
            eventBody.put("event_value", eventValue);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LoginApi.reportLogin(eventBody.toString());
    }

    static void reportError(String loginType, String error) {
        JSONObject eventBody = new JSONObject();
        try {
            eventBody.put("event_type", "ohayoo_sdk_overseas_launch");

            JSONObject eventValue = new JSONObject();
            eventValue.put("login_type", toLoginTypeName(loginType));
            eventValue.put("login_process", "client_error");
            eventValue.put("login_error", error);
            eventBody.put("event_value", eventValue);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LoginApi.reportLogin(eventBody.toString());
    }

    /**
     * Maps APP_CLOUD_FACEBOOK to facebook, GUEST to guest, and any other value to an empty string;
     * a null loginType makes the string switch throw NullPointerException.
     */
    private static String toLoginTypeName(String loginType) {
        switch (loginType) {
            case "APP_CLOUD_FACEBOOK":
                return "facebook";
            case "GUEST":
                return "guest";
        }
        return "";
    }
}
