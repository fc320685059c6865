/*
 * Generic callback receiving either a typed result or a BillingResult failure.
 */
package com.bytedance.pipo.http;

import com.bytedance.billing.model.BillingResult;

public interface ResponseCallback<T> {
    void onSuccess(T result);

    void onError(BillingResult error);
}
