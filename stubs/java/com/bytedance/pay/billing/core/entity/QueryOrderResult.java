/*
 * Stand-in for the maker's billing library (com.bytedance.pay.billing.core), not the real one: the
 * state the payment server reports for an order.
 */
package com.bytedance.pay.billing.core.entity;

public class QueryOrderResult {
    private final OrderStatus status;

    public QueryOrderResult(OrderStatus status) {
        this.status = status;
    }

    public OrderStatus getStatus() {
        return status;
    }
}
