/*
 * Identifies a purchase by product id and user id for PayListener callbacks. It is built either
 * from a billing OrderInfo or from a product id alone, in which case userId stays null.
 */
package com.bytedance.game.sdk.pay;

import com.bytedance.billing.model.OrderInfo;

public class PurchaseKey {
    private String productId;
    private String userId;

    PurchaseKey(OrderInfo orderInfo) {
        this.productId = orderInfo.getProductId();
        this.userId = orderInfo.getUserId();
    }

    PurchaseKey(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        // A null field prints as the word null inside quotes, e.g. {productId='gem_1',
        // userId='null'}.
        return "{" +
                "productId='" + productId + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
