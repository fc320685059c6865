/*
 * Sends the purchase's order, product, user and subscription flag to the backend through
 * UploadTokenTask. When present, it also sends the purchase JSON, signature, price and currency.
 * Only a successful upload moves the purchase on to the next state; an error ends the flow at once
 * with the error result. The start and end of the upload are reported to an UploadTokenMonitor
 * built from the request parameters.
 */
package com.bytedance.pay.state.extra;

import com.bytedance.billing.executor.BillingExecutors;
import com.bytedance.pay.billing.core.PayHost;
import com.bytedance.pay.billing.core.PayObserverWrapper;
import com.bytedance.pay.billing.core.UploadTokenTask;
import com.bytedance.pay.billing.core.entity.GooglePurchase;
import com.bytedance.pay.billing.core.entity.PayStateType;
import com.bytedance.billing.model.ProductDetails;
import com.bytedance.pay.billing.core.entity.Purchase;
import com.bytedance.pay.billing.core.entity.UploadTokenRequest;
import com.bytedance.pay.billing.core.monitor.UploadTokenMonitor;
import com.bytedance.pipo.http.ResponseCallback;
import com.bytedance.pay.subs.response.BaseResponse;
import com.bytedance.pay.state.BasePayState;
import com.bytedance.pay.state.PayState;
import com.bytedance.pay.billing.core.util.PayLogger;
import com.bytedance.billing.model.BillingMarker;
import com.bytedance.billing.model.BillingResult;
import com.bytedance.billing.model.PayRequest;

public class ExtraUploadTokenState extends BasePayState {

    public ExtraUploadTokenState(PayHost payHost, BillingExecutors executors, PayObserverWrapper observer, BillingMarker options) {
        super(payHost, executors, observer, options);
    }


    @Override
    public PayStateType getState() {
        return PayStateType.ExtraUploadToken;
    }

    @Override
    public void setPurchase(Purchase purchase) {
        super.setPurchase(purchase);

        // A canceled or finished purchase sends nothing and does not advance to the next state.
        if (purchase.isCanceled() || purchase.isFinished()) {
            return;
        }
        purchase.getChannelProductId();
        PayRequest payRequest = purchase.getPayRequest();

        UploadTokenRequest uploadTokenRequest =
                new UploadTokenRequest();
        uploadTokenRequest
                .setOrderId(purchase.getOrderId())
                .setProductId(purchase.getProductId())
                .setUserId(purchase.getUserId())
                .setSubscription(payRequest.isSubscription());
        GooglePurchase purchaseInfo = purchase.getGooglePurchase();
        // Without purchase data the request goes out with no purchase JSON or signature.
        if (purchaseInfo != null) {
            uploadTokenRequest
                    .setPurchaseData(purchaseInfo.getOriginalJson())
                    .setSignature(purchaseInfo.getSignature());
        }
        ProductDetails productInfo = purchase.getProductDetails();
        if (productInfo != null) {
            // The price is micros divided by 1E06 as a double, so 4990000 micros becomes "4.99";
            // with no product details, price and currency are left unset.
            uploadTokenRequest
                    .setPrice(String.valueOf(productInfo.getPriceAmountMicros() / 1E06))
                    .setCurrency(productInfo.getPriceCurrencyCode());
        }

        PayLogger.info(
                "{PipoPay}",
                "ExtraUploadTokenState : extra upload token. productId:"
                        + purchase.getProductId());

        // 初始化上报
        UploadTokenMonitor monitor =
                new UploadTokenMonitor(
                        purchase.getProductId(), purchase.getOrderId(),
                        uploadTokenRequest.getParams(),
                        this.purchase.getPayType());
        // 记录购买开始
        monitor.onStart();

        // 上传 Token 到后台
        UploadTokenTask uploadTokenTask =
                new UploadTokenTask(payRequest.getMerchantId(), uploadTokenRequest);
        // The callback belongs to this state, so success continues the chain from here and an
        // error finishes this same purchase.
        uploadTokenTask.execute(new UploadTokenCallback(monitor));
    }

    /**
     * Called only after a successful upload. When the host has no next state, this state does not
     * finish the purchase itself.
     */
    private void notifyNextState() {
        PayState nextState = payHost.getNextState(this);
        if (nextState == null) {
            return;
        }

        nextState.setPurchase(purchase);
    }

    private class UploadTokenCallback implements ResponseCallback<BaseResponse> {

        UploadTokenMonitor monitor;

        public UploadTokenCallback(UploadTokenMonitor monitor) {
            this.monitor = monitor;
        }

        @Override
        public void onSuccess(BaseResponse response) {
            // Success does not finish the purchase; the next state takes over.
            monitor.onEnd(true, null);
            ExtraUploadTokenState.this.notifyNextState();
        }

        @Override
        public void onError(BillingResult error) {
            monitor.onEnd(false, error);

            // The task's error result goes to finish as it is; if its pay type is UNKNOWN,
            // notifyCallback fills it in from the purchase.
            finish(error);
        }
    }
}
