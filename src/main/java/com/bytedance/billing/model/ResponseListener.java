package com.bytedance.billing.model;

/**
 * Reports either the response body or a BillingResult error.
 */
public interface ResponseListener {
    void onResponse(String response);
    void onError(BillingResult error);
}
