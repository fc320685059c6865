/*
 * Stand-in for the maker's billing library (com.bytedance.pay.billing.core), not the real one: keeps
 * in the app's preferences the orders whose server status is still to be queried (so a purchase
 * left unfinished can be resumed at the next start) and the consumed store orders.
 */
package com.bytedance.pay.billing.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LocalOrderStore {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("pipo_local_orders", Context.MODE_PRIVATE);
    }

    public static void saveQueryOrder(Context context, String productId, String orderId, String merchantId,
                                      String userId, boolean isSubscription) {
        Map<String, Object> record = new HashMap<>();
        record.put("product_id", productId);
        record.put("order_id", orderId);
        record.put("merchant_id", merchantId);
        record.put("user_id", userId);
        record.put("is_subscription", isSubscription);
        prefs(context).edit().putString("query_" + orderId, new JSONObject(record).toString()).apply();
    }

    /** The record saved for this order, or null. */
    public static JSONObject getQueryOrder(Context context, String orderId) {
        String record = prefs(context).getString("query_" + orderId, null);
        try {
            return record == null ? null : new JSONObject(record);
        } catch (JSONException e) {
            return null;
        }
    }

    public static void removeQueryOrder(Context context, String orderId) {
        prefs(context).edit().remove("query_" + orderId).apply();
    }

    public static void saveConsumedPurchase(Context context, String storeOrderId, String userId) {
        prefs(context).edit().putString("consumed_" + storeOrderId, userId).apply();
    }
}
