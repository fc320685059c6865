/*
 * Kinds of payment flow; a new BillingResult starts with UNKNOWN.
 */
package com.bytedance.billing.model;

public enum PayType {
    UNKNOWN,
    PRE,
    NOMAL,
    EXTRA_TOKEN,
    EXTRA_QUERY
}
