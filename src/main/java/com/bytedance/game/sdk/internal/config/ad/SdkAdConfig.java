/*
 * Parses the whole SDK ad config response: the slot list, the per-network init settings under
 * adn_init_conf and the default_rits name-to-rit map. It also keeps the raw JSON text for caching.
 * The getters look up the app id, app key or rit list for a network name inside adn_init_conf, and
 * return null when that section, the name or its entry is missing.
 */
package com.bytedance.game.sdk.internal.config.ad;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkAdConfig {

    private List<AdSlotConfig> slots = new ArrayList<>();
    private JSONObject adnInitConf;
    private Map<String, String> defaultRits;
    private String rawJson;

    public static SdkAdConfig parse(JSONObject data) {
        if (data == null) {
            return null;
        }
        SdkAdConfig instance = new SdkAdConfig();
        // Captured before any check, so even a response without rits can be cached.
        instance.rawJson = data.toString();
        JSONArray rits = data.optJSONArray("rits");
        // Without rits, parsing stops early: adnInitConf and defaultRits stay null, slots stays
        // empty and every lookup returns null.
        if (rits == null) {
            return instance;
        }

        instance.adnInitConf = data.optJSONObject("adn_init_conf");

        for (int i = 0; i < rits.length(); i++) {
            // An entry that is not an object yields null, which gives an AdSlotConfig with every
            // field at its default.
            instance.slots.add(new AdSlotConfig(rits.optJSONObject(i)));
        }

        JSONObject defaultRitsData = data.optJSONObject("default_rits");
        if (defaultRitsData != null) {
            instance.defaultRits = new HashMap<>();
            Iterator<String> it = defaultRitsData.keys();
            while (it.hasNext()) {
                String key = it.next();
                // optString turns a value that is not a string into its text form.
                String val = defaultRitsData.optString(key);
                instance.defaultRits.put(key, val);
            }
        }

        return instance;
    }

    public List<AdSlotConfig> getSlots() {
        return slots;
    }

    public String getAppId(String adn) {
        if (adnInitConf == null || TextUtils.isEmpty(adn)) {
            return null;
        }
        JSONObject conf = adnInitConf.optJSONObject(adn);
        if (conf != null) {
            // An existing entry without app_id gives an empty string rather than null.
            return conf.optString("app_id");
        }
        return null;
    }

    public String getAppKey(String adn) {
        if (adnInitConf == null || TextUtils.isEmpty(adn)) {
            return null;
        }
        JSONObject conf = adnInitConf.optJSONObject(adn);
        if (conf != null) {
            return conf.optString("app_key");
        }
        return null;
    }

    public String[] getRits(String adn) {
        if (adnInitConf == null || TextUtils.isEmpty(adn)) {
            return null;
        }
        JSONObject conf = adnInitConf.optJSONObject(adn);
        if (conf != null) {
            JSONArray rits = conf.optJSONArray("rits");
            if (rits == null) {
                return null;
            }
            // The array has the same length as the JSON array, and optString converts any element
            // that is not a string to text.
            String[] ritArray = new String[rits.length()];
            for (int i = 0; i < rits.length(); i++) {
                ritArray[i] = rits.optString(i);
            }
            return ritArray;
        }
        return null;
    }

    /**
     * Keyed by the default_rits names; ConfigManager passes an ad type here.
     */
    public String getDefaultRit(String rit) {
        if (defaultRits == null) {
            return null;
        }
        return defaultRits.get(rit);
    }

    public String getRawJson() {
        return rawJson;
    }
}
