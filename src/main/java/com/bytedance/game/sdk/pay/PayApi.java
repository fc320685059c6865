/*
 * Static HTTP calls for the pay module, all sent through HttpManager. updateDeliveryStatus posts
 * an order's new delivery state, the two query methods share postOrderQuery to fetch filtered
 * order lists, and the two sign methods serialize store item details and share postSignRequest to
 * obtain signing data; these carry an Authorization token read from stored user info. Each server
 * reply is parsed as JSON where code 0 means success, other codes go to onFailure with the server
 * message, and unparsable bodies fail with -2. requestGet and requestPost send no auth header and
 * hand the raw body to a ResponseListener.
 */
package com.bytedance.game.sdk.pay;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bytedance.billing.model.BillingResult;
import com.bytedance.billing.model.ResponseListener;
import com.bytedance.game.sdk.internal.net.api.BaseApi;
import com.bytedance.game.sdk.internal.net.api.BidRequestCallback;
import com.bytedance.game.sdk.internal.net.http.BaseRequest;
import com.bytedance.game.sdk.internal.net.http.ErrorMessages;
import com.bytedance.game.sdk.internal.net.http.HttpManager;
import com.bytedance.game.sdk.internal.net.http.HttpResponse;
import com.bytedance.game.sdk.internal.net.http.ResponseCallback;
import com.bytedance.game.sdk.internal.util.SharedStorage;

class PayApi extends BaseApi {

    /**
     * 更新订单状态
     *
     * @param order          需要更新的订单
     * @param deliveryStatus 当前发放状态
     * @param callback       回调
     */
    static void updateDeliveryStatus(PayOrder order, String deliveryStatus, BidRequestCallback<PayResult> callback) {
        JSONObject body = new JSONObject();
        try {
            // A null getter result leaves that key out of the body rather than sending it as null.
            body.put("order_id", order.getOrderId());
            body.put("product_id", order.getProductId());
            body.put("type", order.getType());
            body.put("txn_track_id", order.getTxnTrackId());
            body.put("delivery_status", deliveryStatus);
        } catch (Exception e) {

        }
        // The order is posted as a JSON body to the same path that postOrderQuery reads with GET.
        HttpManager.newPostRequest()
                .setUrl("https://api.example/light_game/v1/pay/order")
                .setHeaders(authHeaders())
                .setBody(body.toString())
                .execute(new ResponseCallback<String>() {
                    @Override
                    public void onError(BaseRequest request, int httpCode, String errMsg, Throwable error) {
                        // HTTP status and message pass through unchanged; callback is used without
                        // a null check, so callers must supply one.
                        callback.onFailure(httpCode, errMsg);
                    }

                    @Override
                    public void onSuccess(BaseRequest request, HttpResponse<String> response) {
                        try {
                            JSONObject resp = new JSONObject(response.body);
                            // optInt returns 0 when "code" is missing, so a JSON object with no
                            // code is treated as success.
                            int code = resp.optInt("code");
                            String message = resp.optString("message");
                            if (code == 0) {
                                callback.onSuccess(new PayResult(code, message));
                            } else {
                                callback.onFailure(code, message);
                            }
                        } catch (JSONException e) {
                            // -2 marks a body that is not a JSON object; its text comes from
                            // ErrorMessages.
                            callback.onFailure(-2, ErrorMessages.getErrorMessage(-2));
                        }
                    }
                });
    }

    /**
     * 查询所有未发货成功的订单
     *
     * @param callback 回调时返回的是订单列表
     */
    static void queryUndeliveredOrders(BidRequestCallback<List<PayOrder>> callback) {
        // The filter delivery_status=delivery_pending is sent as a query parameter by
        // postOrderQuery.
        Map<String, String> params = new HashMap<>();
        params.put("delivery_status", "delivery_pending");
        postOrderQuery(params, callback);
    }

    /**
     * 查询所有未支付成功的订单
     *
     * @param callback 回调时返回的是订单列表
     */
    static void queryUnpaidOrders(BidRequestCallback<List<PayOrder>> callback) {
        // The filter pay_status=pay_pending is sent as a query parameter by postOrderQuery.
        Map<String, String> params = new HashMap<>();
        params.put("pay_status", "pay_pending");
        postOrderQuery(params, callback);
    }

    /**
     * 请求服务端查询订单数据
     *
     * @param params   限定的订单参数
     * @param callback 回调时返回的是订单列表
     */
    private static void postOrderQuery(Map<String, String> params, BidRequestCallback<List<PayOrder>> callback) {
        // Same path as updateDeliveryStatus but read with GET; the params map is the only
        // difference between the two queries.
        HttpManager.newGetRequest()
                .setUrl("https://api.example/light_game/v1/pay/order")
                .setHeaders(authHeaders())
                .setParams(params)
                .execute(new ResponseCallback<String>() {
                    @Override
                    public void onError(BaseRequest request, int httpCode, String errMsg, Throwable error) {
                        callback.onFailure(httpCode, errMsg);
                    }

                    @Override
                    public void onSuccess(BaseRequest request, HttpResponse<String> response) {
                        try {
                            JSONObject json = new JSONObject(response.body);
                            int code = json.optInt("code");
                            if (code == 0) {
                                List<PayOrder> list = new ArrayList<>();
                                // If "data" is missing, optJSONArray returns null, orders.length()
                                // throws, and the catch below reports -2 instead of an empty list.
                                JSONArray orders = json.optJSONArray("data");
                                for (int i = 0; i < orders.length(); i++) {
                                    // A non-object entry yields null here, the PayOrder
                                    // constructor then throws, and the whole list fails with -2.
                                    JSONObject obj = orders.optJSONObject(i);
                                    list.add(new PayOrder(obj));
                                }
                                // Orders keep the order in which the server listed them.
                                callback.onSuccess(list);
                            } else {
                                String message = json.optString("message");
                                callback.onFailure(code, message);
                            }
                        } catch (Exception e) {
                            // Catches any exception, not only JSONException, so failures while
                            // building PayOrder objects also end here.
                            callback.onFailure(-2, ErrorMessages.getErrorMessage(-2));
                        }
                    }
                });
    }

    static void requestSignedProduct(ProductDetails productDetails, BidRequestCallback<PaySignInfo> callback, boolean preRegisterAward){
        // With a null details object or callback the method returns without any callback, so the
        // caller gets no result at all.
        if (productDetails == null || callback == null){
            return;
        }
        JSONObject productJson = new JSONObject();
        try {
            productJson.put("product_id", productDetails.getProductId());
            // Micros are divided by 1,000,000 as a float and formatted to two decimals, e.g.
            // 4990000 becomes 4.99 and 1234567 becomes 1.23.
            productJson.put("price", new DecimalFormat("0.00").format(productDetails.getPriceAmountMicros() / 1000000f));
            productJson.put("currency", productDetails.getPriceCurrencyCode());
            productJson.put("type", productDetails.getType());
            productJson.put("title", productDetails.getTitle());
            productJson.put("description", productDetails.getDescription());
            // Only added when true, so ordinary purchases carry no goods_type key.
            if (preRegisterAward) {
                productJson.put("goods_type", "pre_register_award");
            }
        } catch (Exception e) {
            // A failed put leaves the object partly filled, and the request is still sent.
            e.printStackTrace();
        }
        postSignRequest(productJson, callback);
    }

    static void requestSignedSubscription(SubscriptionDetails subDetails, BidRequestCallback<PaySignInfo> callback, boolean preRegisterAward){
        // Same early return as requestSignedProduct: no request and no callback.
        if (subDetails == null || callback == null){
            return;
        }
        JSONObject productJson = new JSONObject();
        try {
            productJson.put("product_id", subDetails.getProductId());
            productJson.put("price", new DecimalFormat("0.00").format(subDetails.getPriceAmountMicros() / 1000000f));
            productJson.put("currency", subDetails.getPriceCurrencyCode());
            productJson.put("type", subDetails.getType());
            productJson.put("title", subDetails.getTitle());
            productJson.put("description", subDetails.getDescription());
            // The only key beyond those of the product request; all other keys match it one for
            // one.
            productJson.put("subscription_period", subDetails.getSubscriptionPeriod());
            if (preRegisterAward) {
                productJson.put("goods_type", "pre_register_award");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        postSignRequest(productJson, callback);
    }

    private static void postSignRequest(JSONObject productJson, BidRequestCallback<PaySignInfo> callback) {
        JSONObject body = new JSONObject();
        try {
            // The item details are nested under "product_details", which is the whole request
            // body.
            body.put("product_details", productJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpManager.newPostRequest()
                .setUrl("https://api.example/light_game/v1/pay/sign")
                .setHeaders(authHeaders())
                .setBody(body.toString())
                .execute(new ResponseCallback<String>() {
                    @Override
                    public void onError(BaseRequest request, int httpCode, String errMsg, Throwable error) {
                        callback.onFailure(httpCode, errMsg);
                    }

                    @Override
                    public void onSuccess(BaseRequest request, HttpResponse<String> response) {
                        try {
                            JSONObject json = new JSONObject(response.body);
                            int code = json.optInt("code");
                            if (code == 0) {
                                // When "data" is absent this is null, PaySignInfo's constructor
                                // throws, and the catch reports -2.
                                JSONObject data = json.optJSONObject("data");
                                callback.onSuccess(new PaySignInfo(data));
                            } else {
                                String message = json.optString("message");
                                callback.onFailure(code, message);
                            }
                        } catch (Exception e) {
                            callback.onFailure(-2, ErrorMessages.getErrorMessage(-2));
                        }
                    }
                });

    }

    private static Map<String, String> authHeaders() {
        Map<String, String> params = new HashMap<>();

        // When the stored info is missing or not valid JSON the parse throws, the token stays "",
        // and the header is still sent with that empty value.
        String authInfo = SharedStorage.getString("KEY_SDK_USER_INFO");
        String token = "";
        try {
            JSONObject json = new JSONObject(authInfo);
            // optString also yields "" when the token key is absent.
            token = json.optString("token");
        } catch (Exception e) {

        }
        params.put("Authorization", token);
        return params;
    }


    /**
     * Plain GET with no auth header; the raw body goes to the listener, which does its own
     * parsing.
     */
    static void requestGet(String url, ResponseListener listener) {
        HttpManager.newGetRequest()
                .setUrl(url)
                .execute(new ResponseCallback<String>() {
                    @Override
                    public void onError(BaseRequest request, int httpCode, String errMsg, Throwable error) {
                        if (null != listener) {
                            // The HTTP status and error text are wrapped in a BillingResult with
                            // -1 as its second value.
                            BillingResult result = new BillingResult(httpCode, -1, errMsg);
                            listener.onError(result);
                        }
                    }

                    @Override
                    public void onSuccess(BaseRequest request, HttpResponse<String> response) {
                        if (null != listener) {
                            // Any successful HTTP response reaches onResponse; no code field in
                            // the body is checked here.
                            listener.onResponse(response.body);
                        }
                    }
                });
    }

    /**
     * params are sent as form fields, the request's form body. Result handling is the same as
     * requestGet.
     */
    static void requestPost(String url, Map<String, String> params, ResponseListener listener) {
        // Unlike the JSON calls above, no Authorization header is set.
        HttpManager.newPostRequest()
                .setUrl(url).setParams(params)
                .execute(new ResponseCallback<String>() {
                    @Override
                    public void onError(BaseRequest request, int httpCode, String errMsg, Throwable error) {
                        if (null != listener) {
                            BillingResult result = new BillingResult(httpCode, -1, errMsg);
                            listener.onError(result);
                        }
                    }

                    @Override
                    public void onSuccess(BaseRequest request, HttpResponse<String> response) {
                        if (null != listener) {
                            listener.onResponse(response.body);
                        }
                    }
                });
    }
}
