/*
 * Stand-in for the maker's billing library (com.bytedance.pay.billing.core), not the real one: the
 * answer to a consume or acknowledge call.
 */
package com.bytedance.pay.billing.core.listener;

import com.bytedance.pay.billing.core.entity.GoogleBillingResult;
import com.bytedance.pay.billing.core.entity.GooglePurchase;

public interface OnConsumeFinishedListener {
    void onConsumeFinished(GoogleBillingResult result, GooglePurchase purchase);
}
