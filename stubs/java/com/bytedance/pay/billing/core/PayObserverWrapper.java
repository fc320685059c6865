/*
 * Stand-in for the maker's billing library (com.bytedance.pay.billing.core), not the real one: hands a
 * finished purchase to the state listener on the main thread: purchases found unfinished at init
 * (EXTRA_TOKEN, EXTRA_QUERY) as onOrderUpdate, every other one as onPurchase.
 */
package com.bytedance.pay.billing.core;

import com.bytedance.billing.executor.BillingExecutors;
import com.bytedance.billing.model.BillingResult;
import com.bytedance.billing.model.BillingStateListener;
import com.bytedance.billing.model.OrderInfo;
import com.bytedance.billing.model.PayType;

public class PayObserverWrapper {
    private final BillingStateListener listener;

    public PayObserverWrapper(BillingStateListener listener) {
        this.listener = listener;
    }

    public void notifyPayResult(final BillingResult result, final OrderInfo orderInfo) {
        BillingExecutors.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (result.getPayType() == PayType.EXTRA_TOKEN || result.getPayType() == PayType.EXTRA_QUERY) {
                    listener.onOrderUpdate(result, orderInfo);
                } else {
                    listener.onPurchase(result, orderInfo);
                }
            }
        });
    }
}
