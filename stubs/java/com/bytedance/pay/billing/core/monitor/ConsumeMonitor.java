/*
 * Stand-in for the maker's billing library (com.bytedance.pay.billing.core), not the real one: times
 * the store consume (one-time) or acknowledge (subscription) step and reports its end as an event.
 */
package com.bytedance.pay.billing.core.monitor;

import android.os.SystemClock;

import com.bytedance.billing.model.BillingResult;
import com.bytedance.billing.model.PayType;
import com.bytedance.pay.billing.core.event.PayEventNotifier;

import java.util.HashMap;
import java.util.Map;

public class ConsumeMonitor {
    private final Map<String, Object> params = new HashMap<>();
    private long start;

    public ConsumeMonitor(String productId, String orderId, PayType payType, boolean isSubscription) {
        params.put("product_id", productId);
        params.put("order_id", orderId);
        params.put("pay_type", String.valueOf(payType));
        params.put("is_subscription", isSubscription);
    }

    public void onStart() {
        start = SystemClock.elapsedRealtime();
    }

    public void onEnd(boolean success, BillingResult result) {
        params.put("success", success);
        params.put("duration", SystemClock.elapsedRealtime() - start);
        PayEventNotifier.getInstance().report("pipo_consume", params, result);
    }
}
