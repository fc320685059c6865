/*
 * Stand-in for the maker's billing library (com.bytedance.pay.billing.core), not the real one: the
 * payment server's order states. The server gives one-time orders by name and subscriptions by
 * ordinal, so the order of the constants is shared with the server.
 */
package com.bytedance.pay.billing.core.entity;

public enum OrderStatus {
    Processing,
    Success,
    Failed,
    Closed,
    Expired,
    Abandoned,
    SusPended,
    Preorder
}
