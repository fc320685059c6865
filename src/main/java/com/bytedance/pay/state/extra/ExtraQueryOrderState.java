/*
 * Starts the backend order query for a purchase and then passes the purchase straight to the next
 * state, so the query runs alongside later steps instead of before them. A query record is saved
 * locally first, so that it can be removed once the query settles. The query's result is handled
 * by the inherited QueryOrderCallback, which finishes the purchase according to the outcome.
 */
package com.bytedance.pay.state.extra;

import android.content.Context;

import com.bytedance.billing.executor.BillingExecutors;
import com.bytedance.pay.billing.core.PayHost;
import com.bytedance.pay.billing.core.PayObserverWrapper;
import com.bytedance.pay.billing.core.QueryOrderTask;
import com.bytedance.pay.billing.core.entity.PayStateType;
import com.bytedance.pay.billing.core.entity.Purchase;
import com.bytedance.pay.billing.core.monitor.QueryOrderMonitor;
import com.bytedance.pay.state.PayState;
import com.bytedance.pay.state.PreregisterQueryOrderState;
import com.bytedance.pay.billing.core.util.LocalOrderStore;
import com.bytedance.pay.billing.core.util.PayLogger;
import com.bytedance.billing.model.BillingMarker;
import com.bytedance.billing.model.PayRequest;

public class ExtraQueryOrderState extends PreregisterQueryOrderState {

    public ExtraQueryOrderState(PayHost payHost, BillingExecutors executors,
                                PayObserverWrapper observer,
                                BillingMarker options,
                                int retry) {
        super(payHost, executors, observer, options);
        // Replaces the superclass default of 3; the value is only read when setPurchase builds the
        // task.
        maxRetry = retry;
    }

    @Override
    public PayStateType getState() {
        return PayStateType.ExtraQueryOrder;
    }

    @Override
    public void setPurchase(Purchase purchase) {
        super.setPurchase(purchase);

        // Returning here means no local record is saved, no task starts and the next state is not
        // called.
        if (purchase.isCanceled() || purchase.isFinished()) {
            return;
        }

        // 开始记录查询 Record
        String orderId = purchase.getOrderId();
        PayRequest info = purchase.getPayRequest();
        String productId = purchase.getProductId();
        String merchantId = info.getMerchantId();

        Context context = payHost.getContext();
        // Without a Context no record is saved, but the query still runs; the later removal then
        // only logs an error.
        if (context != null) {
            LocalOrderStore.saveQueryOrder(
                    context, productId, orderId, merchantId, purchase.getUserId(), info.isSubscription());
        }

        PayLogger.info(
                "{PipoPay}",
                "ExtraQueryOrderState : extra query order state. productId: "
                        + purchase.getProductId()
                        + ", maxRetry: "
                        + maxRetry);

        // Subscriptions use the constructor that also takes the user id and pay type. One-time
        // purchases pass only product, order, merchant and retry count.
        if (purchase.getPayRequest().isSubscription()) {
            queryTask = new QueryOrderTask(productId, orderId, merchantId, maxRetry, purchase.getUserId(), this.purchase.getPayType());
        } else {
            queryTask = new QueryOrderTask(productId, orderId, merchantId, maxRetry);
        }

        // 初始化上报记录类
        QueryOrderMonitor reporter =
                new QueryOrderMonitor(
                        productId, orderId, purchase.getPayRequest().isSubscription(), purchase.getPayType());
        // 记录查单开始
        reporter.onStart();

        // execute is not awaited: notifyNextState runs right after it, so the next state may start
        // before the query responds.
        queryTask.execute(
                new QueryOrderCallback(reporter));

        // 进入下一个状态
        notifyNextState();
    }

    private void notifyNextState() {
        PayState nextState = payHost.getNextState(this);
        // A null next state ends the chain; the query callback alone then decides when the
        // purchase finishes.
        if (nextState == null) {
            return;
        }

        nextState.setPurchase(purchase);
    }
}
