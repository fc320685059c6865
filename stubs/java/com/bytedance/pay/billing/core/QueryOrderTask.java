/*
 * Stand-in for the maker's billing library (com.bytedance.pay.billing.core), not the real one: asks
 * the payment server for an order's status (one-time orders by name, subscriptions by ordinal).
 * Success gives the status; a closed or failed status gives 204 with the ordinal as detail; a
 * status still processing, a refused answer or a transport error is asked again after a second,
 * up to maxRetry times, and then gives 205.
 */
package com.bytedance.pay.billing.core;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.billing.model.BillingResult;
import com.bytedance.billing.model.PayType;
import com.bytedance.billing.model.ResponseListener;
import com.bytedance.pay.billing.core.entity.OrderStatus;
import com.bytedance.pay.billing.core.entity.QueryOrderResult;
import com.bytedance.pay.subs.response.BaseResponse;
import com.bytedance.pay.subs.response.DataResponse;
import com.bytedance.pay.subs.response.SubsInfoResponse;
import com.bytedance.pipo.http.PipoApi;
import com.bytedance.pipo.http.ResponseCallback;
import com.bytedance.pipo.http.url.PipoUrls;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryOrderTask {
    private static final long RETRY_DELAY_MS = 1000;

    private final String url;
    private final boolean subscription;
    private final int maxRetry;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable query = new Runnable() {
        @Override
        public void run() {
            query();
        }
    };
    private ResponseCallback<QueryOrderResult> callback;
    private int retries;

    public QueryOrderTask(String productId, String orderId, String merchantId, int maxRetry) {
        this.url = PipoUrls.orderQueryUrl() + "?merchant_id=" + merchantId + "&order_id=" + orderId
                + "&product_id=" + productId;
        this.subscription = false;
        this.maxRetry = maxRetry;
    }

    /** Subscriptions are looked up with the merchant's user id too; the pay type is not sent. */
    public QueryOrderTask(String productId, String orderId, String merchantId, int maxRetry, String userId,
                          PayType payType) {
        this.url = PipoUrls.subscriptionQueryUrl() + "?merchant_id=" + merchantId + "&order_id=" + orderId
                + "&product_id=" + productId + "&merchant_user_id=" + userId;
        this.subscription = true;
        this.maxRetry = maxRetry;
    }

    public void execute(ResponseCallback<QueryOrderResult> callback) {
        this.callback = callback;
        query();
    }

    public void release() {
        handler.removeCallbacks(query);
        callback = null;
    }

    private void query() {
        PipoApi.get(url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                BaseResponse answer;
                OrderStatus status = null;
                if (subscription) {
                    SubsInfoResponse subs = SubsInfoResponse.parse(response);
                    int ordinal = subs.data.info.status;
                    if (ordinal >= 0 && ordinal < OrderStatus.values().length) {
                        status = OrderStatus.values()[ordinal];
                    }
                    answer = subs;
                } else {
                    DataResponse data = parseData(response);
                    for (OrderStatus each : OrderStatus.values()) {
                        if (data.data != null && each.name().equals(data.data.status)) {
                            status = each;
                        }
                    }
                    answer = data;
                }
                if (!answer.isSuccess() || status == null || status == OrderStatus.Processing) {
                    retryOrFail(answer.errorCode, "order not settled: " + answer.message + ", " + status);
                } else if (callback != null && status == OrderStatus.Success) {
                    callback.onSuccess(new QueryOrderResult(status));
                } else if (callback != null) {
                    callback.onError(new BillingResult(204, status.ordinal(), "order status " + status.name()));
                }
            }

            @Override
            public void onError(BillingResult error) {
                retryOrFail(error.getCode(), error.getMessage());
            }
        });
    }

    private void retryOrFail(int detailCode, String message) {
        if (callback == null) {
            return;
        }
        if (retries < maxRetry) {
            retries++;
            handler.postDelayed(query, RETRY_DELAY_MS);
        } else {
            callback.onError(new BillingResult(205, detailCode, message));
        }
    }

    private static DataResponse parseData(String response) {
        DataResponse data = new DataResponse();
        try {
            JSONObject json = new JSONObject(response);
            data.errorCode = json.optInt("error_code", -1);
            data.message = json.optString("message");
            JSONObject body = json.optJSONObject("data");
            if (body != null) {
                data.data = new DataResponse.DataBody();
                data.data.status = body.optString("status");
            }
        } catch (JSONException e) {
            data.errorCode = -2;
            data.message = "response is not JSON";
        }
        return data;
    }
}
