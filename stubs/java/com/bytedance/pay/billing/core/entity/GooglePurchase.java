/*
 * Stand-in for the maker's billing library (com.bytedance.pay.billing.core), not the real one: a
 * purchase the store holds: its store order id, token, the store's JSON and signature, and the
 * account (user) and profile (order) ids given at launch.
 */
package com.bytedance.pay.billing.core.entity;

public class GooglePurchase {
    private final String productId;
    private final String orderId;
    private final String purchaseToken;
    private final String originalJson;
    private final String signature;
    private final String accountId;
    private final String profileId;

    public GooglePurchase(String productId, String orderId, String purchaseToken, String originalJson,
                          String signature, String accountId, String profileId) {
        this.productId = productId;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.originalJson = originalJson;
        this.signature = signature;
        this.accountId = accountId;
        this.profileId = profileId;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getProfileId() {
        return profileId;
    }

    @Override
    public String toString() {
        return "GooglePurchase: " + originalJson;
    }
}
