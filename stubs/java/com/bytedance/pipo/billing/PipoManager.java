/*
 * Stand-in for the maker's billing library entry point (com.bytedance.pipo.billing), not the real
 * one. It connects to the store (the Google Play billing stand-in), gives the product and
 * subscription details, places an order on the payment server (trade) and launches the store
 * purchase; a paid purchase then runs the project's pay.state chain: token upload, order query,
 * consume. Purchases found paid but unfinished at init run the same chain as EXTRA_TOKEN.
 * Its HTTP goes through pipo.http (PipoApi, PipoUrls) to the host set in PipoConfig.
 */
package com.bytedance.pipo.billing;

import android.app.Activity;
import android.content.Context;

import com.bytedance.billing.executor.BillingExecutors;
import com.bytedance.billing.model.BillingResult;
import com.bytedance.billing.model.OrderInfo;
import com.bytedance.billing.model.PayRequest;
import com.bytedance.billing.model.PayType;
import com.bytedance.billing.model.ProductDetails;
import com.bytedance.billing.model.ResponseListener;
import com.bytedance.billing.model.SkuDetails;
import com.bytedance.pay.billing.core.GoogleBillingClient;
import com.bytedance.pay.billing.core.PayHost;
import com.bytedance.pay.billing.core.PayObserverWrapper;
import com.bytedance.pay.billing.core.entity.GoogleBillingResult;
import com.bytedance.pay.billing.core.entity.GooglePurchase;
import com.bytedance.pay.billing.core.entity.Purchase;
import com.bytedance.pay.billing.core.event.PayEventNotifier;
import com.bytedance.pay.billing.core.util.LocalOrderStore;
import com.bytedance.pay.billing.core.util.PayLogger;
import com.bytedance.pay.state.PayState;
import com.bytedance.pay.state.extra.ExtraConsumeState;
import com.bytedance.pay.state.extra.ExtraQueryOrderState;
import com.bytedance.pay.state.extra.ExtraUploadTokenState;
import com.bytedance.pipo.billing.core.util.LogUtils;
import com.bytedance.pipo.http.DefaultPipoHttpClient;
import com.bytedance.pipo.http.GlobalConfig;
import com.bytedance.pipo.http.PipoApi;
import com.bytedance.pipo.http.url.PipoUrls;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PipoManager implements PayHost {
    private static final PipoManager instance = new PipoManager();

    private final Map<String, Purchase> active = new HashMap<>();
    private final Map<String, ProductDetails> details = new HashMap<>();
    private PipoConfig config;
    private PayObserverWrapper observer;

    public static PipoManager getInstance() {
        return instance;
    }

    public void init(PipoConfig config) {
        this.config = config;
        PayLogger.setDebug(config.getAppInfo().isDebug());
        LogUtils.setDebug(config.getAppInfo().isDebug());
        GlobalConfig.baseUrl = config.getHost();
        PipoApi.setHttpClient(config.getRequestSender() != null ? config.getRequestSender() : new DefaultPipoHttpClient());
        PipoApi.setDeviceId(config.getDid());
        PayEventNotifier.getInstance().setEventCallback(config.getEventCallback());
        observer = new PayObserverWrapper(config.getStateListener());
        GoogleBillingClient.getInstance().connect(config.getApplication(), new GoogleBillingClient.ConnectListener() {
            @Override
            public void onConnected(GoogleBillingResult result) {
                int code = result.getResponseCode();
                config.getStateListener().onBillingResult(
                        new BillingResult(code, code, code == 0 ? "billing connected" : result.getDebugMessage()));
                if (code == 0) {
                    resumeOwnedPurchases(false);
                    resumeOwnedPurchases(true);
                }
            }
        });
    }

    /** Queries the details of these one-time products (all of them when the list is empty). */
    public void consume(List<String> productIds) {
        queryDetails(false, productIds);
    }

    /** Queries the details of these subscriptions (all of them when the list is empty). */
    public void acknowledge(List<String> productIds) {
        queryDetails(true, productIds);
    }

    public void pay(final Activity activity, final PayRequest request) {
        final OrderInfo orderInfo = new OrderInfo().setUserId(request.getUid());
        Map<String, String> params = new HashMap<>();
        params.put("merchant_id", request.getMerchantId());
        params.put("merchant_user_id", request.getUid());
        params.put("did", request.getDid());
        params.put("timestamp", String.valueOf(request.getTimestamp()));
        params.put("sign", request.getSign());
        params.put("biz_content", request.getBizContent());
        params.put("is_subscription", String.valueOf(request.isSubscription()));
        PipoApi.post(PipoUrls.tradeUrl(), params, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                JSONObject json;
                try {
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    json = new JSONObject();
                }
                JSONObject data = json.optJSONObject("data");
                int errorCode = json.optInt("error_code", -2);
                if (errorCode != 0 || data == null) {
                    observer.notifyPayResult(new BillingResult(201, errorCode, "trade failed: " + json.optString("message")), orderInfo);
                    return;
                }
                launch(activity, request, orderInfo.setProductId(data.optString("product_id")).setOrderId(data.optString("order_id")));
            }

            @Override
            public void onError(BillingResult error) {
                observer.notifyPayResult(new BillingResult(201, error.getCode(), error.getMessage()), orderInfo);
            }
        });
    }

    private void launch(Activity activity, final PayRequest request, final OrderInfo orderInfo) {
        final String productId = orderInfo.getProductId();
        final String orderId = orderInfo.getOrderId();
        LocalOrderStore.saveQueryOrder(getContext(), productId, orderId, request.getMerchantId(), request.getUid(),
                request.isSubscription());
        GoogleBillingClient.getInstance().launchPurchase(activity, productId, request.isSubscription(), request.getUid(),
                orderId, new GoogleBillingClient.PurchaseListener() {
                    @Override
                    public void onPurchase(GoogleBillingResult result, GooglePurchase purchase) {
                        int code = result.getResponseCode();
                        if (code != 0 || purchase == null) {
                            observer.notifyPayResult(new BillingResult(202, code, result.getDebugMessage()), orderInfo);
                            return;
                        }
                        start(new Purchase(productId, orderId, request.getUid(), request, PayType.NOMAL, purchase,
                                details.get(productId)));
                    }
                });
    }

    /** Runs the chain for the store's paid purchases that no purchase in flight holds. */
    private void resumeOwnedPurchases(boolean subs) {
        for (GooglePurchase owned : GoogleBillingClient.getInstance().queryOwnedPurchases(subs)) {
            String orderId = owned.getProfileId();
            if (active.containsKey(orderId)) {
                continue;
            }
            JSONObject record = LocalOrderStore.getQueryOrder(getContext(), orderId);
            PayRequest request = new PayRequest()
                    .setMerchantId(record == null ? "" : record.optString("merchant_id"))
                    .setUid(owned.getAccountId())
                    .setSubscription(subs);
            start(new Purchase(owned.getProductId(), orderId, owned.getAccountId(), request, PayType.EXTRA_TOKEN, owned,
                    details.get(owned.getProductId())));
        }
    }

    private void start(Purchase purchase) {
        active.put(purchase.getOrderId(), purchase);
        new ExtraUploadTokenState(this, BillingExecutors.getInstance(), observer, config).setPurchase(purchase);
    }

    private void queryDetails(final boolean subs, List<String> productIds) {
        GoogleBillingClient.getInstance().queryDetails(subs, productIds, new GoogleBillingClient.DetailsListener() {
            @Override
            public void onDetails(GoogleBillingResult result, List<String> skuJsonList) {
                List<ProductDetails> products = new ArrayList<>();
                List<SkuDetails> subscriptions = new ArrayList<>();
                for (String skuJson : skuJsonList) {
                    ProductDetails product = toProductDetails(skuJson);
                    details.put(product.getProductId(), product);
                    products.add(product);
                    subscriptions.add(new SkuDetails(skuJson));
                }
                int code = result.getResponseCode();
                BillingResult billingResult = new BillingResult(code, code, code == 0 ? "success" : result.getDebugMessage());
                if (subs) {
                    config.getStateListener().onSkuDetails(billingResult, subscriptions);
                } else {
                    config.getStateListener().onProductDetails(billingResult, products);
                }
            }
        });
    }

    private static ProductDetails toProductDetails(String skuJson) {
        JSONObject sku;
        try {
            sku = new JSONObject(skuJson);
        } catch (JSONException e) {
            sku = new JSONObject();
        }
        String price = sku.optString("price");
        long micros = sku.optLong("price_amount_micros");
        return new ProductDetails()
                .setProductId(sku.optString("productId"))
                .setType(sku.optString("type"))
                .setPrice(price)
                .setPriceAmountMicros(micros)
                .setPriceCurrencyCode(sku.optString("price_currency_code"))
                .setOriginalPrice(sku.optString("original_price", price))
                .setOriginalPriceAmountMicros(sku.optLong("original_price_micros", micros))
                .setTitle(sku.optString("title"))
                .setDescription(sku.optString("description"));
    }

    @Override
    public Context getContext() {
        return config.getApplication();
    }

    @Override
    public void removePurchase(Purchase purchase) {
        active.remove(purchase.getOrderId());
    }

    @Override
    public void onPreOrderSuccess(String productId) {
        PayLogger.info("{PipoPay}", "PipoManager: pre-order success, productId: %s", productId);
    }

    @Override
    public PayState getNextState(PayState current) {
        switch (current.getState()) {
            case ExtraUploadToken:
                return new ExtraQueryOrderState(this, BillingExecutors.getInstance(), observer, config, 3);
            case ExtraQueryOrder:
                return new ExtraConsumeState(this, GoogleBillingClient.getInstance(), BillingExecutors.getInstance(),
                        observer, config);
            default:
                return null;
        }
    }
}
