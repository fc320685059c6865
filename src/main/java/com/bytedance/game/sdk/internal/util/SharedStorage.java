package com.bytedance.game.sdk.internal.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.game.sdk.internal.SdkGlobals;

/**
 * Key-value store in the app's SharedPreferences.
 */
public class SharedStorage {
    private static final String NAME = "game_sdk_storage";

    private static SharedPreferences preferences() {
        return SdkGlobals.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static String getString(String key) {
        return preferences().getString(key, null);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
