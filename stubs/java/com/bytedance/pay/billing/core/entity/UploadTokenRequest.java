/*
 * Stand-in for the maker's billing library (com.bytedance.pay.billing.core), not the real one: the
 * fields of a purchase token upload. getParams gives a new map on every call, as the sender adds
 * its own keys to it.
 */
package com.bytedance.pay.billing.core.entity;

import java.util.HashMap;
import java.util.Map;

public class UploadTokenRequest {
    private String orderId = "";
    private String productId = "";
    private String userId = "";
    private boolean subscription;
    private String purchaseData = "";
    private String signature = "";
    private String price = "";
    private String currency = "";

    public UploadTokenRequest setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public UploadTokenRequest setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public UploadTokenRequest setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public UploadTokenRequest setSubscription(boolean subscription) {
        this.subscription = subscription;
        return this;
    }

    public UploadTokenRequest setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
        return this;
    }

    public UploadTokenRequest setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public UploadTokenRequest setPrice(String price) {
        this.price = price;
        return this;
    }

    public UploadTokenRequest setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public boolean isSubscription() {
        return subscription;
    }

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("product_id", productId);
        params.put("merchant_user_id", userId);
        params.put("is_subscription", String.valueOf(subscription));
        params.put("purchase_data", purchaseData);
        params.put("signature", signature);
        params.put("price", price);
        params.put("currency", currency);
        return params;
    }
}
