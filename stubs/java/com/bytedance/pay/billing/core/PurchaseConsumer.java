/*
 * Stand-in for the maker's billing library (com.bytedance.pay.billing.core), not the real one: the
 * store side that consumes (one-time) or acknowledges (subscription) a paid purchase token.
 */
package com.bytedance.pay.billing.core;

import android.content.Context;

import com.bytedance.pay.billing.core.listener.OnConsumeFinishedListener;

public interface PurchaseConsumer {
    void consume(boolean isSubscription, String purchaseToken, OnConsumeFinishedListener listener);

    Context getContext();
}
