package com.bytedance.billing.model;

/**
 * Reports either a parsed BillingResult or an error string.
 */
public interface ResponseListener {
    void onResponse(BillingResult billingResult);
    void onError(String error);
}
