/*
 * Stand-in for the maker's billing library (com.bytedance.pay.billing.core), not the real one: times
 * the purchase token upload and reports its end, with the price sent, as an event.
 */
package com.bytedance.pay.billing.core.monitor;

import android.os.SystemClock;

import com.bytedance.billing.model.BillingResult;
import com.bytedance.billing.model.PayType;
import com.bytedance.pay.billing.core.event.PayEventNotifier;

import java.util.HashMap;
import java.util.Map;

public class UploadTokenMonitor {
    private final Map<String, Object> params = new HashMap<>();
    private long start;

    public UploadTokenMonitor(String productId, String orderId, Map<String, String> request, PayType payType) {
        params.put("product_id", productId);
        params.put("order_id", orderId);
        params.put("pay_type", String.valueOf(payType));
        params.put("price", request.get("price"));
        params.put("currency", request.get("currency"));
    }

    public void onStart() {
        start = SystemClock.elapsedRealtime();
    }

    public void onEnd(boolean success, BillingResult result) {
        params.put("success", success);
        params.put("duration", SystemClock.elapsedRealtime() - start);
        PayEventNotifier.getInstance().report("pipo_upload_token", params, result);
    }
}
