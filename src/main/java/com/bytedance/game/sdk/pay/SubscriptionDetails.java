/*
 * Wraps one subscription SKU's raw JSON text and reads each field from the parsed JSONObject on
 * demand. The opt getters return defaults ("" or 0) for missing keys, and getOriginalPrice falls
 * back to the price. Equality and hashing use the exact raw text.
 */
package com.bytedance.game.sdk.pay;

import android.text.TextUtils;

import com.bytedance.game.sdk.internal.log.Logger;
import com.bytedance.billing.model.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionDetails {
  private String originalJson;
  /**
   * Stays null when parsing fails or when the no-argument constructor is used.
   */
  private JSONObject json = null;

  public SubscriptionDetails() {
  }

  public SubscriptionDetails(String originalJson) {
    this.originalJson = originalJson;
    try {
      // A parse failure is only logged and does not throw, so the object is still created.
      this.json = new JSONObject(this.originalJson);
    } catch (JSONException e) {
      Logger.log("PaySkuDetails: mOriginalJson parse json error:" + this.originalJson);
    }
  }

  /**
   * Each SkuDetails is rebuilt from its JSON string; null or empty input gives an empty list.
   */
  static List<SubscriptionDetails> fromList(List<SkuDetails> list) {
    List<SubscriptionDetails> details = new ArrayList<>();
    if (list != null && list.size() > 0) {
      for (SkuDetails skuDetails : list) {
        details.add(new SubscriptionDetails(skuDetails.getJson()));
      }
    }
    return details;
  }

  public String getProductId() {
    return json.optString("productId");
  }

  public String getType() {
    return json.optString("type");
  }

  public String getPrice() {
    return json.optString("price");
  }

  public long getPriceAmountMicros() {
    // optLong gives 0 when the key is absent or not numeric.
    return json.optLong("price_amount_micros");
  }

  public String getPriceCurrencyCode() {
    return json.optString("price_currency_code");
  }

  public String getOriginalPrice() {
    // The fallback applies only when the key is absent; a key that is present but empty returns
    // "".
    return json.has("original_price") ? json.optString("original_price") : getPrice();
  }

  public String getTitle() {
    return json.optString("title");
  }

  public String getDescription() {
    return json.optString("description");
  }

  public String getSubscriptionPeriod() {
    return json.optString("subscriptionPeriod");
  }

  @Override
  public String toString() {
    // Prints the raw JSON text unparsed, so even text that failed to parse still shows up.
    return "SkuDetails: " + originalJson;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    SubscriptionDetails that = (SubscriptionDetails) o;
    // Compares the exact text, so the same content with different key order or spacing counts as
    // unequal; TextUtils.equals treats two nulls as equal.
    return TextUtils.equals(originalJson, that.originalJson);
  }

  @Override
  public int hashCode() {
    return originalJson.hashCode();
  }
}
