package org.cocos2dx.javascript.sdk;

import com.bytedance.applog.AppLog;
import com.bytedance.pay.billing.core.GoogleBillingClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.AppTest;
import standin.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The scripts' pay calls, as the scripts make them, against the stand-in servers and store. */
@RunWith(RobolectricTestRunner.class)
public class SDKOhayooPayTest extends AppTest {
    static final String SIGN = "/light_game/v1/pay/sign";
    static final String ORDER = "/light_game/v1/pay/order";
    /**
     * Static so that it survives the new instance JUnit creates for each test.
     */
    private static boolean started;
    /**
     * Index into scripts() where waitForScript starts looking; scripts sent before it are ignored.
     */
    private int mark;

    /** The app starts once per class (the SDK's state is process-wide); each test has its own server. */
    @Before
    public void start() {
        if (!started) {
            startApp();
            started = true;
        }
        // Reset for each test, so that store state set by one test does not carry into the next.
        GoogleBillingClient.getInstance().reset();
        mark();
    }

    void mark() {
        mark = scripts().size();
    }

    /** Waits for a script sent since the last mark that starts with this; returns it. */
    String waitForScript(String prefix) {
        // A one-element array, so the lambda can set the result.
        String[] found = new String[1];
        waitFor(() -> {
            for (String script : scripts().subList(mark, scripts().size())) {
                // The last matching script wins, since each pass overwrites found[0] with any
                // later match.
                found[0] = script.startsWith(prefix) ? script : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Buys a product the store is set to sell and waits for the success; returns the order id. */
    String buy(String productId) throws Exception {
        GoogleBillingClient.getInstance().setNextPurchaseResult(GoogleBillingClient.OK);
        SDKOhayooPay.newPay(productId);
        waitForScript("Manager.Pay._onPaySuccess(\"" + productId + "\");");
        List<SdkServer.Request> trades = server.requests("/pipo/trade/v1");
        // biz_content is a JSON string in the query of the last trade request, and its order_id is
        // the one this purchase created.
        return new JSONObject(trades.get(trades.size() - 1).query.get("biz_content")).getString("order_id");
    }

    @Test
    public void initFillsTheProductListsAndReportsUnpaidOrders() {
        assertTrue(scripts().contains("Manager.Pay._gracePeriodOrders(\"[]\");"));
        assertEquals("{\"productId\":\"store_bag_novice\",\"title\":\"Novice Bag\",\"description\":\"A starter bag for new players.\","
                + "\"price\":\"$1.99\",\"originalPrice\":\"$3.99\"}", SDKOhayooPay.getProductInfo("store_bag_novice"));
        assertEquals("{\"productId\":\"store_vip_month\",\"title\":\"VIP Month\",\"description\":\"Daily gems and no waiting for a month.\","
                + "\"price\":\"$4.99\",\"originalPrice\":\"$4.99\"}", SDKOhayooPay.getSubsProductInfo("store_vip_month"));
        // A subscription product is not in the one-time list and a one-time product is not in the
        // subscription list, so each of these lookups gives an empty string.
        assertEquals("", SDKOhayooPay.getProductInfo("store_vip_month"));
        assertEquals("", SDKOhayooPay.getSubsProductInfo("store_gem_0"));
    }

    @Test
    public void newPayIsUnpaidUntilTheStorePays() throws Exception {
        // store_gem_9 is a product the store does not sell, so no sign request is made.
        SDKOhayooPay.newPay("store_gem_9");
        waitForScript("Manager.Pay._onPayError(\"-999, Store information acquisition failed\");");
        assertTrue(server.requests(SIGN).isEmpty());

        // The store cancels store_gem_0 here; the order stays unpaid and later shows up in the
        // grace-period list.
        SDKOhayooPay.newPay("store_gem_0");
        waitForScript("Manager.Pay._onPayError(\"202, User canceled the purchase.\");");
        SDKOhayooPay.queryOrders("store_vip_month");
        assertTrue(waitForScript("Manager.Pay._gracePeriodOrders(\"[{").contains("store_gem_0"));

        String orderId = buy("store_gem_1");
        // Index 1, because the cancelled store_gem_0 pay made sign request 0.
        JSONObject sign = server.requests(SIGN).get(1).json().getJSONObject("product_details");
        assertEquals("4.99", sign.getString("price"));
        assertEquals("USD", sign.getString("currency"));
        assertFalse(sign.has("subscription_period"));
        Map<String, String> receipt = server.requests("/pipo/inner/receipt/v1").get(0).query;
        assertEquals(orderId, receipt.get("order_id"));
        assertEquals("4.99", receipt.get("price"));
        assertEquals(AppLog.getDid(), receipt.get("device_id"));
        assertEquals(1, server.requests("/pipo/inner/order/query/v1").size());
        assertEquals("pay_success", server.pay.order(orderId).getString("pay_status"));
        assertTrue(GoogleBillingClient.getInstance().queryOwnedPurchases(false).isEmpty());

        // the billing events reach applog through the event callback
        boolean finished = false;
        for (Object[] event : AppLog.getEvents()) {
            // optInt defaults to -1, so an event without a code never counts as code 0.
            finished |= event[0].equals("pipo_pay_finish") && ((JSONObject) event[1]).optString("order_id").equals(orderId)
                    && ((JSONObject) event[1]).optInt("code", -1) == 0;
        }
        assertTrue(finished);
    }

    @Test
    public void newSubsPayUploadsTheTokenAndQueriesTheSubscription() throws Exception {
        GoogleBillingClient.getInstance().setNextPurchaseResult(GoogleBillingClient.OK);
        SDKOhayooPay.newSubsPay("store_vip_month");
        waitForScript("Manager.Pay._onPaySuccess(\"store_vip_month\");");
        // Only the subscription sign carries the period, P1M here; the one-time sign checked
        // earlier has none.
        assertEquals("P1M", server.requests(SIGN).get(0).json().getJSONObject("product_details").getString("subscription_period"));
        assertEquals("true", server.requests("/pipo/trade/v1").get(0).query.get("is_subscription"));
        assertEquals(1, server.requests("/pipo/inner/subscription/upload_token/v1").size());
        assertEquals(AppLog.getDid(), server.requests("/pipo/inner/subscription/query/v1").get(0).query.get("merchant_user_id"));
        assertTrue(GoogleBillingClient.getInstance().queryOwnedPurchases(true).isEmpty());
    }

    @Test
    public void paidOrdersWaitForDeliveryUntilMarkedDelivered() throws Exception {
        String orderId = buy("store_gem_2");
        // Marked after buy, so the waits below ignore the scripts the purchase itself sent.
        mark();
        SDKOhayooPay.queryGoodsUndeliveryOrders();
        waitForScript("Manager.Pay._waitOrders(\"[{\\\"productId\\\":\\\"store_gem_2\\\",\\\"orderId\\\":\\\"" + orderId + "\\\"}]\");");
        assertEquals("delivery_pending", server.requests(ORDER).get(0).query.get("delivery_status"));

        SDKOhayooPay.updateOrderDelivery(orderId);
        waitForScript("Manager.Pay._onPayComplete();");
        assertEquals("delivery_success", server.pay.order(orderId).getString("delivery_status"));
        // the id is still in the last list, but the server delivers an order once
        SDKOhayooPay.updateOrderDelivery(orderId);
        waitForScript("Manager.Pay._onPayError(\"40005, order is not awaiting delivery\");");

        mark();
        SDKOhayooPay.queryOrders("store_gem_2");
        // After delivery the order is no longer waiting, so the list is empty.
        waitForScript("Manager.Pay._waitOrders(\"[]\");");
        int requests = server.requestCount();
        SDKOhayooPay.updateOrderDelivery(orderId);
        waitForScript("Manager.Pay._onPayError(\"40002, Wrong order.\");");
        // No request is made: the id is not in the latest list, so the error comes from the
        // client.
        assertEquals(requests, server.requestCount());
    }

    @Test
    public void failedRequestsReachTheScriptsWithTheirCodes() {
        server.failNext(SIGN, 500, 1);
        SDKOhayooPay.newPay("store_gem_0");
        // A failed sign request reaches the scripts with its own HTTP status and reason.
        waitForScript("Manager.Pay._onPayError(\"500, Internal Server Error\");");

        server.failNext("/pipo/trade/v1", 503, 1);
        SDKOhayooPay.newPay("store_gem_0");
        // A failed trade request reaches the scripts as 201 rather than its HTTP status 503.
        waitForScript("Manager.Pay._onPayError(\"201, Service Unavailable\");");

        server.failNext(ORDER, 502, 1);
        SDKOhayooPay.queryGoodsUndeliveryOrders();
        waitForScript("Manager.Pay._onPayError(\"502, Bad Gateway\");");

        // An answer that is not JSON gives code -2.
        server.on("POST", SIGN, request -> "<html>busy</html>");
        SDKOhayooPay.newPay("store_gem_0");
        waitForScript("Manager.Pay._onPayError(\"-2, 数据解析异常\");");
    }
}
