/*
 * Base for states that ask the backend for an order's status. Subclasses create queryTask and run
 * it with a QueryOrderCallback. The callback's outcome decides whether the purchase finishes and
 * whether the locally stored query record is deleted. On success the purchase is marked paid and
 * is finished only once every step is complete. On error it is finished at once unless it is
 * already finished. Both paths release queryTask at the end, so it has to be set before any
 * response arrives.
 */
package com.bytedance.pay.state;

import android.content.Context;

import com.bytedance.billing.executor.BillingExecutors;
import com.bytedance.pay.billing.core.PayHost;
import com.bytedance.pay.billing.core.PayObserverWrapper;
import com.bytedance.pay.billing.core.QueryOrderTask;
import com.bytedance.pay.billing.core.entity.OrderStatus;
import com.bytedance.pay.billing.core.entity.QueryOrderResult;
import com.bytedance.pay.billing.core.event.PayEventNotifier;
import com.bytedance.pay.billing.core.monitor.QueryOrderMonitor;
import com.bytedance.pipo.http.ResponseCallback;
import com.bytedance.pay.billing.core.util.LocalOrderStore;
import com.bytedance.pay.billing.core.util.PayLogger;
import com.bytedance.billing.model.BillingMarker;
import com.bytedance.billing.model.BillingResult;

public abstract class PreregisterQueryOrderState extends BasePayState{
    /**
     * Created by subclasses before they execute it; both callback paths call release on it, so it
     * must not be null when a response arrives.
     */
    protected QueryOrderTask queryTask;
    /**
     * Retry count handed to the query task; it defaults to 3, and subclasses may replace it before
     * they build the task.
     */
    protected int maxRetry = 3;

    public PreregisterQueryOrderState(PayHost payHost, BillingExecutors executors, PayObserverWrapper observer,
                                      BillingMarker options) {
        super(payHost, executors, observer, options);
    }


    /**
     * 删除本地缓存的查单 Record
     */
    private void removeLocalQueryOrder() {
        Context context = payHost.getContext();
        // Without a Context the record cannot be removed and stays in the local store; only an
        // error is logged.
        if (context != null) {
            LocalOrderStore.removeQueryOrder(context, purchase.getOrderId());
        } else {
            PayLogger.error(
                    "{PipoPay}",
                    "PreregisterQueryOrderState: removeLocalQueryOrder of context is null");
        }

    }

    public class QueryOrderCallback implements ResponseCallback<QueryOrderResult> {
        protected QueryOrderMonitor reporter;

        public QueryOrderCallback(QueryOrderMonitor reporter) {
            this.reporter = reporter;
        }

        @Override
        public void onSuccess(QueryOrderResult result) {
            // The order status is reported as its enum ordinal.
            reporter.onEnd(true, result.getStatus().ordinal(), null);
            // 设置支付成功
            purchase.markPaySuccess();
            // 删除本地记录
            removeLocalQueryOrder();
            // 全部完成且尚未结束时，返回支付成功
            if (purchase.isAllCompleted() && !purchase.isFinished()) {
                // While another step such as consuming is still pending, finishing is left to that
                // step's callback. The isFinished check keeps the observer from being notified
                // twice.
                finish(new BillingResult(0, 0, "pay success in QueryOrderStateCallback."));
            }

            queryTask.release();
        }

        @Override
        public void onError(BillingResult billingResult) {
            // finish runs before any classification, unless the purchase is already finished; a
            // null result is finished as -1/-1. With code 204, Failed/Closed/Expired and
            // Abandoned/SusPended/Preorder details remove the local record. Other 204 details are
            // neither reported nor removed. Any other code keeps the record and reports failure
            // with -1.
            int errorCode = -1;
            int detailCode = -1;
            if (billingResult != null) {
                errorCode = billingResult.getCode();
                detailCode = billingResult.getDetailCode();
            }


            // 支付失败
            if (!purchase.isFinished()) {
                // A null result is replaced by a -1/-1 result, so finish always gets a non-null
                // BillingResult; notifyCallback reads its pay type and code.
                finish(billingResult != null ? billingResult
                        : new BillingResult(errorCode, detailCode, "query order failed in QueryOrderStateCallback."));
            }

            // 上报查单结果
            if (errorCode == 204) {
                // 204 失败状态码
                if (detailCode == OrderStatus.Failed.ordinal() || detailCode == OrderStatus.Closed.ordinal() || detailCode == OrderStatus.Expired.ordinal()) {
                    // 失败码，上报查单结果
                    reporter.onEnd(true, detailCode, billingResult);
                    // 删除本地记录
                    removeLocalQueryOrder();
                } else if (detailCode == OrderStatus.Abandoned.ordinal() || detailCode == OrderStatus.SusPended.ordinal() || detailCode == OrderStatus.Preorder.ordinal()) {
                    // 未完成状态，通知订单未完成
                    PayEventNotifier.getInstance().onOrderPending(purchase, billingResult);
                    // 上报查单结果
                    reporter.onEnd(true, detailCode, billingResult);
                    // 删除本地记录
                    removeLocalQueryOrder();
                }
            } else {
                // 非 204 失败状态码，上报查单状态
                reporter.onEnd(false, -1, billingResult);
            }

            // Released after reporting on every path, including 204 details that match neither
            // group.
            queryTask.release();
        }
    }
}
