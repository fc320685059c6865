/*
 * Stand-in for the maker's billing library (com.bytedance.pay.billing.core), not the real one: sends a
 * paid purchase's token to the payment server (the receipt URL for one-time products, the
 * upload-token URL for subscriptions). An answer other than error_code 0 with message "success"
 * gives 203 with the server's code as detail; a transport error is passed on as it came.
 */
package com.bytedance.pay.billing.core;

import com.bytedance.billing.model.BillingResult;
import com.bytedance.billing.model.ResponseListener;
import com.bytedance.pay.billing.core.entity.UploadTokenRequest;
import com.bytedance.pay.subs.response.BaseResponse;
import com.bytedance.pay.subs.response.PlainResponse;
import com.bytedance.pipo.http.PipoApi;
import com.bytedance.pipo.http.ResponseCallback;
import com.bytedance.pipo.http.url.PipoUrls;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class UploadTokenTask {
    private final String merchantId;
    private final UploadTokenRequest request;

    public UploadTokenTask(String merchantId, UploadTokenRequest request) {
        this.merchantId = merchantId;
        this.request = request;
    }

    public void execute(final ResponseCallback<BaseResponse> callback) {
        Map<String, String> params = request.getParams();
        params.put("merchant_id", merchantId);
        String url = request.isSubscription() ? PipoUrls.uploadTokenUrl() : PipoUrls.receiptUrl();
        PipoApi.post(url, params, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                PlainResponse answer = new PlainResponse();
                try {
                    JSONObject json = new JSONObject(response);
                    answer.errorCode = json.optInt("error_code", -1);
                    answer.message = json.optString("message");
                } catch (JSONException e) {
                    answer.errorCode = -2;
                    answer.message = "response is not JSON";
                }
                if (answer.isSuccess()) {
                    callback.onSuccess(answer);
                } else {
                    callback.onError(new BillingResult(203, answer.errorCode, answer.message));
                }
            }

            @Override
            public void onError(BillingResult error) {
                callback.onError(error);
            }
        });
    }
}
