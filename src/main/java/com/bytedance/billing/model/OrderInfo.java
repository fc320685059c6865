/*
 * Mutable holder of the product ID, order ID and user ID for one order. Each setter returns this,
 * so an instance can be filled in one chained expression. toString wraps each field in single
 * quotes and shows null for unset ones.
 */
package com.bytedance.billing.model;

public class OrderInfo {
    private String productId;
    private String orderId;
    private String userId;

    public String getProductId() {
        return productId;
    }

    public OrderInfo setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getOrderId() {
        return orderId;
    }

    public OrderInfo setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public OrderInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String toString() {
            return "{" +
                    "productId='" + productId + '\'' +
                    ", orderId='" + orderId + '\'' +
                    ", userId='" + userId + '\'' +
                    '}';


    }
}
