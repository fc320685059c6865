/*
 * Stand-in for the maker's account library (com.bytedance.sdk.account.monitor): where the library
 * would report its events and commands to the app.
 */
package com.bytedance.sdk.account.monitor;

import org.json.JSONObject;

public interface EventMonitor {
    void onEvent(String command, JSONObject logParams);

    void onCommand(long id, String command);
}
