/*
 * Consumes the token of the purchase's GooglePurchase through PurchaseConsumer as soon as this
 * state receives the purchase, and reports the start and end to a ConsumeMonitor. A successful
 * consume saves the order locally as consumed and marks the purchase consumed before the
 * completion check. A failed consume builds a 207 result that carries the response code as its
 * detail code. The listener reads the outer purchase field, so it depends on setPurchase having
 * set it before consume was called.
 */
package com.bytedance.pay.state.extra;

import com.bytedance.billing.executor.BillingExecutors;
import com.bytedance.pay.billing.core.PayHost;
import com.bytedance.pay.billing.core.PayObserverWrapper;
import com.bytedance.pay.billing.core.PurchaseConsumer;
import com.bytedance.pay.billing.core.entity.GoogleBillingResult;
import com.bytedance.pay.billing.core.entity.GooglePurchase;
import com.bytedance.pay.billing.core.entity.PayStateType;
import com.bytedance.pay.billing.core.entity.Purchase;
import com.bytedance.pay.billing.core.listener.OnConsumeFinishedListener;
import com.bytedance.pay.billing.core.monitor.ConsumeMonitor;
import com.bytedance.pay.state.BasePayState;
import com.bytedance.pay.billing.core.util.LocalOrderStore;
import com.bytedance.pay.billing.core.util.PayLogger;
import com.bytedance.billing.model.BillingMarker;
import com.bytedance.billing.model.BillingResult;

/**
 * Consumes the purchase token as an extra step. Success finishes the purchase only when every step
 * is done, while failure finishes it at once if it is not finished yet.
 */
public class ExtraConsumeState extends BasePayState {


    /**
     * May be null; setPurchase then returns without consuming, so this state never finishes the
     * purchase.
     */
    private PurchaseConsumer consumer;

    public ExtraConsumeState(PayHost payHost,
                             PurchaseConsumer consumer, BillingExecutors executors,
                             PayObserverWrapper observer,
                             BillingMarker options) {
        super(payHost, executors, observer, options);

        this.consumer = consumer;
    }

    @Override
    public PayStateType getState() {
        return PayStateType.ExtraConsume;
    }

    @Override
    public void setPurchase(Purchase purchase) {
        super.setPurchase(purchase);

        // A canceled or already finished purchase is not consumed.
        if (purchase.isCanceled() || purchase.isFinished()) {
            return;
        }

        GooglePurchase googlePlayData = purchase.getGooglePurchase();
        // Without a consumer or purchase data nothing is consumed and no monitor is started.
        if (consumer == null || googlePlayData == null) {
            return;
        }
        PayLogger.info(
                "{PipoPay}",
                "ExtraConsumeState : extra consume purchase product. productId:"
                        + purchase.getProductId());
        // The monitor is keyed by product, order, pay type and subscription flag. The same
        // instance is handed to the listener so that it records the end.
        ConsumeMonitor monitor =
                new ConsumeMonitor(
                        purchase.getProductId(), purchase.getOrderId(), purchase.getPayType(),
                        purchase.getPayRequest().isSubscription());
        // 标记开始上报
        monitor.onStart();
        // 执行消耗
        consumer.consume(purchase.getPayRequest().isSubscription(), googlePlayData.getPurchaseToken(),
                new ConsumeFinishedListener(monitor));
    }

    /**
     * 消耗结束的回调
     */
    private class ConsumeFinishedListener implements OnConsumeFinishedListener {

        private ConsumeMonitor monitor;

        public ConsumeFinishedListener(ConsumeMonitor monitor) {
            this.monitor = monitor;
        }

        @Override
        public void onConsumeFinished(GoogleBillingResult result, GooglePurchase purchase) {
            // Response code 0 is the only success; any other value is a failure and becomes the
            // detail code of the 207 result.
            int resultCode = result.getResponseCode();

            if (resultCode == 0) {
                // consume 成功
                PayLogger.info(
                        "{PipoPay}",
                        "ExtraConsumeState: extra google consume product success, puchase:"
                                + purchase);
                // 本地消耗成功
                LocalOrderStore.saveConsumedPurchase(consumer.getContext(), purchase.getOrderId(), ExtraConsumeState.this.purchase.getUserId());
                // The outer purchase needs the ExtraConsumeState.this qualifier because the
                // listener's GooglePurchase parameter shadows it. The consumed order id saved
                // above comes from that parameter, while the user id comes from the flow's
                // Purchase.
                ExtraConsumeState.this.purchase.markConsumed();
                // 上报消耗结果
                monitor.onEnd(true, null);

                // If, for example, the order query has not settled yet, isAllCompleted is false
                // and the query callback finishes the purchase later instead.
                if (ExtraConsumeState.this.purchase.isAllCompleted() && !ExtraConsumeState.this.purchase.isFinished()) {
                    ExtraConsumeState.this.finish(new BillingResult(0, 0, "extra pay success in ExtraConsumeFinishedListener."));
                }
            } else {
                // comsume 失败
                String errorMessage =
                        "ExtraConsumeState: extra google consume product fail, "
                                + result.getDebugMessage();
                PayLogger.info(
                        "{PipoPay}",
                        errorMessage);
                // Example: a response code of 7 yields BillingResult(207, 7, message), with the
                // debug message appended to the text.
                BillingResult errorResult =
                        new BillingResult(
                                207,
                                resultCode,
                                errorMessage);
                // A failed consume finishes the purchase immediately, whatever state the other
                // steps are in, unless the query callback has finished it already.
                monitor.onEnd(false, errorResult);

                // 通知用户
                if (!ExtraConsumeState.this.purchase.isFinished()) {
                    ExtraConsumeState.this.finish(errorResult);
                }
            }
        }
    }
}
