/*
 * Shared base for the purchase-flow states. It holds the host, executors, observer wrapper and
 * options passed to the constructor, plus the Purchase given through setPurchase. Subclasses do
 * their step in setPurchase and end the flow through finish. finish marks the purchase finished,
 * reports the result to the tracker, the event notifier and the observer, and then removes the
 * purchase from the host. setPurchase must run before finish, because finish and its helper read
 * the purchase field.
 */
package com.bytedance.pay.state;

import com.bytedance.billing.executor.BillingExecutors;
import com.bytedance.pay.billing.core.PayHost;
import com.bytedance.pay.billing.core.PayObserverWrapper;
import com.bytedance.pay.billing.core.entity.Purchase;
import com.bytedance.pay.billing.core.event.PayEventNotifier;
import com.bytedance.pay.billing.core.util.PayLogger;
import com.bytedance.billing.model.BillingMarker;
import com.bytedance.billing.model.BillingResult;
import com.bytedance.billing.model.OrderInfo;
import com.bytedance.billing.model.PayType;

public abstract class BasePayState implements PayState {

    /**
     * The host supplies the Context, removes finished purchases, hands out the next state and is
     * told about successful pre-orders.
     */
    protected PayHost payHost;
    protected BillingExecutors executors;
    protected PayObserverWrapper observerWrapper;
    protected BillingMarker options;
    /**
     * Stays null until setPurchase runs.
     */
    protected Purchase purchase;

    public BasePayState(
            PayHost payHost, BillingExecutors executors, PayObserverWrapper observer,
            BillingMarker options) {
        this.payHost = payHost;
        this.executors = executors;
        this.observerWrapper = observer;
        this.options = options;
    }

    @Override
    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    /**
     * 支付流程结束, 返回最后的结果
     *
     * @param result 支付结果
     */
    public final void finish(BillingResult result) {
        // 标记支付周期结束
        purchase.markFinished();

        // 支付状态回调
        notifyCallback(result);
        // 移除 Session
        payHost.removePurchase(purchase);
    }

    /**
     * 回调购买记过
     *
     * @param result 回调结果
     */
    private void notifyCallback(BillingResult result) {
        // A result that arrives with pay type UNKNOWN takes the purchase's type first, so the
        // tracker and event notifier see a concrete type.
        if (result.getPayType() == PayType.UNKNOWN) {
            result.setPayType(purchase.getPayType());
        }
        // 记录支付结束
        purchase.getTracker().trackFinish(result, getState());
        // The event notifier gets the purchase, the result and the type of the state that ended
        // the flow, taken from getState.
        PayEventNotifier.getInstance().onPayFinished(purchase, result, getState());

        // 通知用户购买结果
        if (observerWrapper == null) {
            PayLogger.error(
                    "{PipoPay}",
                    "BaseState: onFinishPayRequest, mPipoObserverWrapper is null, ignore to notify user.");
            // Without an observer the user gets no result, but tracking and event notification
            // have already run, and finish still removes the purchase after this return.
            return;
        }
        OrderInfo orderInfo = new OrderInfo().setProductId(purchase.getProductId()).setOrderId(purchase.getOrderId()).setUserId(purchase.getUserId());
        PayLogger.info(
                "{PipoPay}", "BaseState: notifyPayCallback. %s, %s", result, orderInfo);
        // 处理预订场景
        result.setPayRequest(purchase.getPayRequest());
        result.setPayType(purchase.getPayType());
        // Only a successful PRE purchase (code 0) tells the host. For example, a PRE purchase
        // ending with code 207 skips this call.
        if (purchase.getPayType() == PayType.PRE && result.getCode() == 0) {
            payHost.onPreOrderSuccess(purchase.getProductId());
        }
        observerWrapper.notifyPayResult(result, orderInfo);
    }
}
