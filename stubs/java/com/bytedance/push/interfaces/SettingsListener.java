/*
 * Stand-in for the push library's settings listener (com.bytedance.push.interfaces).
 */
package com.bytedance.push.interfaces;

import android.content.Context;

import org.json.JSONObject;

public interface SettingsListener {
    void onSettingsUpdate(Context context, JSONObject settings);
}
