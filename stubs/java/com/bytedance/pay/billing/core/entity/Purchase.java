/*
 * Stand-in for the maker's billing library (com.bytedance.pay.billing.core), not the real one: one
 * purchase on its way through the chain: the order, the store purchase, and which steps are done.
 * It is complete once the server reported it paid and the store consumed it.
 */
package com.bytedance.pay.billing.core.entity;

import android.os.SystemClock;

import com.bytedance.billing.model.BillingResult;
import com.bytedance.billing.model.PayRequest;
import com.bytedance.billing.model.PayType;
import com.bytedance.billing.model.ProductDetails;
import com.bytedance.pay.billing.core.event.PayEventNotifier;

import java.util.HashMap;
import java.util.Map;

public class Purchase {
    private final String productId;
    private final String orderId;
    private final String userId;
    private final PayRequest payRequest;
    private final PayType payType;
    private final GooglePurchase googlePurchase;
    private final ProductDetails productDetails;
    private final Tracker tracker = new Tracker();
    private boolean paySuccess;
    private boolean consumed;
    private boolean finished;
    private boolean canceled;

    public Purchase(String productId, String orderId, String userId, PayRequest payRequest, PayType payType,
                    GooglePurchase googlePurchase, ProductDetails productDetails) {
        this.productId = productId;
        this.orderId = orderId;
        this.userId = userId;
        this.payRequest = payRequest;
        this.payType = payType;
        this.googlePurchase = googlePurchase;
        this.productDetails = productDetails;
    }

    public String getProductId() {
        return productId;
    }

    public String getChannelProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getUserId() {
        return userId;
    }

    public PayRequest getPayRequest() {
        return payRequest;
    }

    public PayType getPayType() {
        return payType;
    }

    public GooglePurchase getGooglePurchase() {
        return googlePurchase;
    }

    public ProductDetails getProductDetails() {
        return productDetails;
    }

    public Tracker getTracker() {
        return tracker;
    }

    public void markPaySuccess() {
        paySuccess = true;
    }

    public void markConsumed() {
        consumed = true;
    }

    public void markFinished() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isAllCompleted() {
        return paySuccess && consumed;
    }

    /** Reports how long the purchase took from its creation to its end. */
    public class Tracker {
        private final long start = SystemClock.elapsedRealtime();

        public void trackFinish(BillingResult result, PayStateType state) {
            Map<String, Object> params = new HashMap<>();
            params.put("product_id", productId);
            params.put("order_id", orderId);
            params.put("pay_type", String.valueOf(payType));
            params.put("state", String.valueOf(state));
            params.put("duration", SystemClock.elapsedRealtime() - start);
            PayEventNotifier.getInstance().report("pipo_pay_duration", params, result);
        }
    }
}
