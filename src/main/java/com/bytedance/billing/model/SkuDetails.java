/*
 * Wraps a raw JSON string for a SKU and parses it once in the constructor. Equality and the hash
 * code depend only on the raw string.
 */
package com.bytedance.billing.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final String json;
    private JSONObject parsed = null;

    public SkuDetails(String jsonSkuDetails) {
        json = jsonSkuDetails;
        try {
            // On malformed JSON the exception is dropped and parsed stays null, so getProductId
            // would then throw NullPointerException.
            parsed = new JSONObject(json);
        } catch (JSONException e) {
        }
    }

    public String getJson() {
        return json;
    }

    public String getProductId() {
        // optString returns an empty string when the key is absent.
        return parsed.optString("productId");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + json;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SkuDetails that = (SkuDetails) o;

        return TextUtils.equals(json, that.json);
    }

    @Override
    public int hashCode() {
        // Throws if the instance was built with null JSON, while equals accepts null through
        // TextUtils.equals.
        return json.hashCode();
    }
}
