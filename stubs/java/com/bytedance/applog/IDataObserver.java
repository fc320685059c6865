/*
 * Stand-in for the AppLog library's id observer (com.bytedance.applog.IDataObserver).
 */
package com.bytedance.applog;

import org.json.JSONObject;

public interface IDataObserver {
    void onIdLoaded(String ssid, String bdDid, String clientUdid);

    void onRemoteIdGet(boolean succ, String ssid, String bdDid, String clientUDID, String openUdid, String realtimeUdid, String anonymousUdid);

    void onRemoteAbConfigGet(boolean abStatus, JSONObject configObject);

    void onAbVidsChange(String vids, String extVids);

    void onRemoteConfigGet(boolean status, JSONObject config);
}
