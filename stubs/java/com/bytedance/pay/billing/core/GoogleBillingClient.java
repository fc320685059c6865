/*
 * Stand-in for Google Play billing (the store behind the maker's billing library), not the real
 * client. It sells the products and subscriptions of its catalogue (catalogue.json beside it), keeps
 * the purchases not yet consumed or acknowledged, and answers with Play's response codes on the
 * main thread. A purchase answers unpaid (user cancelled) unless a test's own call
 * setNextPurchaseResult(OK) lets the next one succeed.
 */
package com.bytedance.pay.billing.core;

import android.app.Activity;
import android.content.Context;

import com.bytedance.billing.executor.BillingExecutors;
import com.bytedance.pay.billing.core.entity.GoogleBillingResult;
import com.bytedance.pay.billing.core.entity.GooglePurchase;
import com.bytedance.pay.billing.core.listener.OnConsumeFinishedListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GoogleBillingClient implements PurchaseConsumer {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int BILLING_UNAVAILABLE = 3;
    public static final int ITEM_UNAVAILABLE = 4;
    public static final int ITEM_ALREADY_OWNED = 7;
    public static final int ITEM_NOT_OWNED = 8;

    public interface ConnectListener {
        void onConnected(GoogleBillingResult result);
    }

    public interface DetailsListener {
        void onDetails(GoogleBillingResult result, List<String> skuJsonList);
    }

    public interface PurchaseListener {
        void onPurchase(GoogleBillingResult result, GooglePurchase purchase);
    }

    private static final GoogleBillingClient instance = new GoogleBillingClient();

    private final Map<String, JSONObject> skus = new LinkedHashMap<>();
    private final List<GooglePurchase> ownedInApp = new ArrayList<>();
    private final List<GooglePurchase> ownedSubs = new ArrayList<>();
    private Context context;
    private boolean available;
    private int nextPurchaseResult;
    private int orderCount;

    private GoogleBillingClient() {
        reset();
    }

    public static GoogleBillingClient getInstance() {
        return instance;
    }

    public synchronized void connect(Context context, ConnectListener listener) {
        this.context = context;
        GoogleBillingResult result = available ? new GoogleBillingResult(OK, "")
                : new GoogleBillingResult(BILLING_UNAVAILABLE, "Billing service unavailable on device.");
        post(() -> listener.onConnected(result));
    }

    /** The SKU JSON of the given type whose id is asked for; every one of the type when ids is empty. */
    public synchronized void queryDetails(boolean subs, List<String> ids, DetailsListener listener) {
        List<String> found = new ArrayList<>();
        for (JSONObject sku : skus.values()) {
            if (sku.optString("type").equals(type(subs)) && (ids.isEmpty() || ids.contains(sku.optString("productId")))) {
                found.add(sku.toString());
            }
        }
        GoogleBillingResult result = available ? new GoogleBillingResult(OK, "")
                : new GoogleBillingResult(BILLING_UNAVAILABLE, "Billing service unavailable on device.");
        List<String> answer = available ? found : new ArrayList<>();
        post(() -> listener.onDetails(result, answer));
    }

    public synchronized void launchPurchase(Activity activity, String productId, boolean subs, String accountId,
                                            String orderId, PurchaseListener listener) {
        List<GooglePurchase> owned = subs ? ownedSubs : ownedInApp;
        JSONObject sku = skus.get(productId);
        GoogleBillingResult result;
        GooglePurchase purchase = null;
        if (!available) {
            result = new GoogleBillingResult(BILLING_UNAVAILABLE, "Billing service unavailable on device.");
        } else if (sku == null || !sku.optString("type").equals(type(subs))) {
            result = new GoogleBillingResult(ITEM_UNAVAILABLE, "The requested product is not available for purchase.");
        } else if (find(owned, productId, null) != null) {
            result = new GoogleBillingResult(ITEM_ALREADY_OWNED, "Item is already owned.");
        } else if (nextPurchaseResult != OK) {
            result = new GoogleBillingResult(nextPurchaseResult,
                    nextPurchaseResult == USER_CANCELED ? "User canceled the purchase." : "The purchase failed.");
        } else {
            purchase = addOwnedPurchase(productId, subs, accountId, orderId);
            result = new GoogleBillingResult(OK, "");
        }
        nextPurchaseResult = USER_CANCELED;
        GooglePurchase paid = purchase;
        post(() -> listener.onPurchase(result, paid));
    }

    /** The unconsumed one-time purchases, or the unacknowledged subscriptions. */
    public synchronized List<GooglePurchase> queryOwnedPurchases(boolean subs) {
        return new ArrayList<>(subs ? ownedSubs : ownedInApp);
    }

    /** Consumes a one-time purchase or acknowledges a subscription: either way the store lets it go. */
    @Override
    public synchronized void consume(boolean isSubscription, String purchaseToken, OnConsumeFinishedListener listener) {
        List<GooglePurchase> owned = isSubscription ? ownedSubs : ownedInApp;
        GooglePurchase purchase = find(owned, null, purchaseToken);
        GoogleBillingResult result;
        if (purchase != null) {
            owned.remove(purchase);
            result = new GoogleBillingResult(OK, "");
        } else {
            result = new GoogleBillingResult(ITEM_NOT_OWNED, "Item is not owned by the user.");
        }
        post(() -> listener.onConsumeFinished(result, purchase));
    }

    @Override
    public Context getContext() {
        return context;
    }

    /** Test hook: adds a SKU (Play's JSON keys) or replaces the one with its productId. */
    public synchronized void addProduct(String skuJson) {
        try {
            JSONObject sku = new JSONObject(skuJson);
            skus.put(sku.getString("productId"), sku);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Test hook: the response code of the next purchase (OK lets it succeed). */
    public synchronized void setNextPurchaseResult(int code) {
        nextPurchaseResult = code;
    }

    /** Test hook (and the paid branch of a purchase): a paid purchase the store now holds. */
    public synchronized GooglePurchase addOwnedPurchase(String productId, boolean subs, String accountId, String orderId) {
        String storeOrderId = "GPA." + (++orderCount);
        String token = UUID.randomUUID().toString();
        Map<String, Object> json = new HashMap<>();
        json.put("orderId", storeOrderId);
        json.put("productId", productId);
        json.put("purchaseToken", token);
        json.put("purchaseTime", System.currentTimeMillis());
        json.put("purchaseState", 0);
        json.put("obfuscatedAccountId", accountId);
        json.put("obfuscatedProfileId", orderId);
        json.put("acknowledged", false);
        GooglePurchase purchase = new GooglePurchase(productId, storeOrderId, token,
                new JSONObject(json).toString(), "", accountId, orderId);
        (subs ? ownedSubs : ownedInApp).add(purchase);
        return purchase;
    }

    /** Test hook: false makes the store answer BILLING_UNAVAILABLE. */
    public synchronized void setAvailable(boolean available) {
        this.available = available;
    }

    /** Test hook: the catalogue as in its data file, no purchases held, available, purchases unpaid. */
    public synchronized void reset() {
        skus.clear();
        ownedInApp.clear();
        ownedSubs.clear();
        available = true;
        nextPurchaseResult = USER_CANCELED;
        try (InputStream in = getClass().getResourceAsStream("catalogue.json")) {
            if (in == null) {
                throw new IllegalStateException("catalogue.json not found");
            }
            JSONArray list = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < list.length(); i++) {
                addProduct(list.getJSONObject(i).toString());
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("catalogue.json unreadable", e);
        }
    }

    private static String type(boolean subs) {
        return subs ? "subs" : "inapp";
    }

    private static GooglePurchase find(List<GooglePurchase> owned, String productId, String token) {
        for (GooglePurchase purchase : owned) {
            if (purchase.getProductId().equals(productId) || purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    private static void post(Runnable runnable) {
        BillingExecutors.getInstance().getMainExecutor().execute(runnable);
    }
}
