/*
 * Stand-in for the maker's billing library (com.bytedance.pay.billing.core), not the real one: sends
 * the billing events, each a name and a JSON of its facts, to the event callback set at init.
 */
package com.bytedance.pay.billing.core.event;

import com.bytedance.billing.model.BillingResult;
import com.bytedance.billing.model.PurchaseCallback;
import com.bytedance.pay.billing.core.entity.PayStateType;
import com.bytedance.pay.billing.core.entity.Purchase;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PayEventNotifier {
    private static final PayEventNotifier instance = new PayEventNotifier();
    private PurchaseCallback eventCallback;

    public static PayEventNotifier getInstance() {
        return instance;
    }

    public void setEventCallback(PurchaseCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    public void onPayFinished(Purchase purchase, BillingResult result, PayStateType state) {
        Map<String, Object> params = purchaseParams(purchase);
        params.put("state", String.valueOf(state));
        report("pipo_pay_finish", params, result);
    }

    public void onOrderPending(Purchase purchase, BillingResult result) {
        report("pipo_order_pending", purchaseParams(purchase), result);
    }

    /** Adds the result's code, detail code and message (when there is a result) and sends the event. */
    public void report(String event, Map<String, Object> params, BillingResult result) {
        if (result != null) {
            params.put("code", result.getCode());
            params.put("detail_code", result.getDetailCode());
            params.put("message", result.getMessage());
        }
        PurchaseCallback callback = eventCallback;
        if (callback != null) {
            callback.onResult(event, new JSONObject(params));
        }
    }

    private static Map<String, Object> purchaseParams(Purchase purchase) {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", purchase.getProductId());
        params.put("order_id", purchase.getOrderId());
        params.put("pay_type", String.valueOf(purchase.getPayType()));
        params.put("is_subscription", purchase.getPayRequest().isSubscription());
        return params;
    }
}
