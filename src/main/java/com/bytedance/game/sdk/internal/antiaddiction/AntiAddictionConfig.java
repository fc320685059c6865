/*
 * Parsed anti-addiction settings, holding only whether the age popup is enabled.
 */
package com.bytedance.game.sdk.internal.antiaddiction;

import org.json.JSONObject;

public class AntiAddictionConfig {
    private boolean enabled;

    public static AntiAddictionConfig parse(JSONObject data) {
        if (data == null) {
            return null;
        }
        AntiAddictionConfig config = new AntiAddictionConfig();
        // optBoolean yields false when the key is absent or not boolean, so the popup defaults to
        // off.
        config.enabled = data.optBoolean("anti_addiction_age_popup_enable");
        return config;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
