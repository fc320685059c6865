/*
 * Checks the chain a paid purchase runs after payment. Order queries repeat while the server
 * answers Processing. A Failed order ends with 204 and drops its local record. A consume of an
 * item no longer owned ends with 207. A purchase whose consume and query both fail ends once. A
 * query error with no result ends with -1. The fake server answers the order-query path through a
 * handler each test registers, GoogleBillingClient is the shared store reset before each test, and
 * observer collects every result a state reports. Some tests start states directly by calling
 * setPurchase and read the results asynchronously.
 */
package com.bytedance.pay.state;

import com.bytedance.billing.executor.BillingExecutors;
import com.bytedance.billing.model.BillingResult;
import com.bytedance.billing.model.OrderInfo;
import com.bytedance.billing.model.PayRequest;
import com.bytedance.billing.model.PayType;
import com.bytedance.pay.billing.core.GoogleBillingClient;
import com.bytedance.pay.billing.core.PayObserverWrapper;
import com.bytedance.pay.billing.core.QueryOrderTask;
import com.bytedance.pay.billing.core.entity.GooglePurchase;
import com.bytedance.pay.billing.core.entity.PayStateType;
import com.bytedance.pay.billing.core.entity.Purchase;
import com.bytedance.pay.billing.core.monitor.QueryOrderMonitor;
import com.bytedance.pay.billing.core.util.LocalOrderStore;
import com.bytedance.pay.state.extra.ExtraConsumeState;
import com.bytedance.pay.state.extra.ExtraQueryOrderState;
import com.bytedance.pipo.billing.PipoManager;

import org.cocos2dx.javascript.sdk.SDKOhayooPay;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import standin.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The branches of the chain a paid purchase runs: upload token, query order, consume. */
@RunWith(RobolectricTestRunner.class)
public class PayStateChainTest extends AppTest {
    private static final String QUERY = "/pipo/inner/order/query/v1";
    /**
     * Static so the app starts only once for the whole class and later tests reuse it.
     */
    private static boolean started;

    @Before
    public void start() {
        if (!started) {
            startApp();
            started = true;
        }
        // The store is reset and set to OK before every test, so a purchase result set by one test
        // cannot reach the next.
        GoogleBillingClient.getInstance().reset();
        GoogleBillingClient.getInstance().setNextPurchaseResult(GoogleBillingClient.OK);
    }

    /** The payment server's answer to an order query, with this status. */
    private static String status(String status) {
        // With error_code 0, the status value Processing, Success or Failed picks the branch the
        // query state takes.
        return "{\"error_code\":0,\"message\":\"success\",\"data\":{\"status\":\"" + status + "\"}}";
    }

    @Test
    public void theOrderIsQueriedAgainWhileProcessing() {
        AtomicInteger asked = new AtomicInteger();
        // The counter makes the first two queries answer Processing, since 1 and 2 are below 3,
        // and the third Success; so exactly three requests are expected.
        server.on("GET", QUERY, request -> status(asked.incrementAndGet() < 3 ? "Processing" : "Success"));
        SDKOhayooPay.newPay("store_gem_4");
        // Success is seen through the script call sent to the game.
        waitFor(() -> scripts().contains("Manager.Pay._onPaySuccess(\"store_gem_4\");"));
        assertEquals(3, server.requests(QUERY).size());
    }

    @Test
    public void aFailedOrderEndsThePurchaseWith204() throws Exception {
        server.on("GET", QUERY, request -> status("Failed"));
        SDKOhayooPay.newPay("store_gem_5");
        waitFor(() -> scripts().contains("Manager.Pay._onPayError(\"204, order status Failed\");"));
        // The order id is read back from the first trade request's biz_content, so the local
        // record of the same order can be checked.
        String orderId = new JSONObject(server.requests("/pipo/trade/v1").get(0).query.get("biz_content")).getString("order_id");
        // The Failed status removes the order's stored query record.
        assertNull(LocalOrderStore.getQueryOrder(RuntimeEnvironment.getApplication(), orderId));
        // The pause gives a late success time to arrive; none may.
        idle(500);
        assertFalse(scripts().contains("Manager.Pay._onPaySuccess(\"store_gem_5\");"));
    }

    @Test
    public void aFailedConsumeEndsThePurchaseWith207() {
        GoogleBillingClient store = GoogleBillingClient.getInstance();
        // The purchase is owned and then consumed here, so the state's own consume finds it no
        // longer owned.
        GooglePurchase gone = store.addOwnedPurchase("store_bag_daily", false, "player", "PO1");
        store.consume(false, gone.getPurchaseToken(), (result, purchase) -> { });
        Purchase purchase = new Purchase("store_bag_daily", "PO1", "player", new PayRequest(), PayType.NOMAL, gone, null);
        List<BillingResult> results = new ArrayList<>();
        // setPurchase starts the state's work, and its result arrives on another thread, hence the
        // wait.
        new ExtraConsumeState(PipoManager.getInstance(), store, BillingExecutors.getInstance(), observer(results), null)
                .setPurchase(purchase);
        waitFor(() -> !results.isEmpty());
        // 207 marks the consume failure, and the detail code carries the store's ITEM_NOT_OWNED.
        assertEquals(207, results.get(0).getCode());
        assertEquals(GoogleBillingClient.ITEM_NOT_OWNED, results.get(0).getDetailCode());
        assertTrue(purchase.isFinished());
    }

    @Test
    public void aPurchaseEndsOnceWhenItsConsumeAndItsQueryBothFail() {
        CountDownLatch consumed = new CountDownLatch(1);
        // The handler blocks until consumed counts down, for up to 15 seconds, then answers
        // Failed; on timeout it answers with an empty body.
        server.on("GET", QUERY, request -> consumed.await(15, TimeUnit.SECONDS) ? status("Failed") : "");
        GoogleBillingClient store = GoogleBillingClient.getInstance();
        GooglePurchase gone = store.addOwnedPurchase("store_bag_daily", false, "player", "PO2");
        store.consume(false, gone.getPurchaseToken(), (result, purchase) -> { });
        Purchase purchase = new Purchase("store_bag_daily", "PO2", "player", new PayRequest(), PayType.NOMAL, gone, null);
        List<BillingResult> queryResults = new ArrayList<>();
        // the query state hands on to the chain's consume state; the query is answered after its 207
        new ExtraQueryOrderState(PipoManager.getInstance(), BillingExecutors.getInstance(), observer(queryResults), null, 0)
                .setPurchase(purchase);
        // The consume's 207 finishes the purchase while the query is still held by the server.
        waitFor(purchase::isFinished);
        // Releasing the latch lets the query answer Failed only after the purchase has ended.
        consumed.countDown();
        // the query's 204 drops the local record after that
        waitFor(() -> LocalOrderStore.getQueryOrder(RuntimeEnvironment.getApplication(), "PO2") == null);
        // No result reaches the query state's observer, so the late 204 does not end the purchase
        // a second time.
        assertEquals(List.of(), queryResults);
    }

    @Test
    public void aQueryErrorWithoutAResultEndsThePurchaseWithMinusOne() {
        Purchase purchase = new Purchase("store_gem_0", "PO3", "player", new PayRequest(), PayType.NOMAL, null, null);
        List<BillingResult> results = new ArrayList<>();
        // The anonymous subclass reports ExtraQueryOrder as its state, so the callback below runs
        // under that state type.
        PreregisterQueryOrderState state = new PreregisterQueryOrderState(PipoManager.getInstance(),
                BillingExecutors.getInstance(), observer(results), null) {
            @Override
            public PayStateType getState() {
                return PayStateType.ExtraQueryOrder;
            }
        };
        state.setPurchase(purchase);
        // queryTask is set by hand because the callback is invoked without a query having run.
        state.queryTask = new QueryOrderTask("store_gem_0", "PO3", "merchant", 0);
        // onError with a null argument gives an error with no result, which is expected to end
        // with -1.
        state.new QueryOrderCallback(new QueryOrderMonitor("store_gem_0", "PO3", false, PayType.NOMAL)).onError(null);
        // Read with no wait, so the callback reports synchronously.
        assertEquals(-1, results.get(0).getCode());
        assertTrue(purchase.isFinished());
    }

    /**
     * Appends each result to the given list and ignores the order info.
     */
    private static PayObserverWrapper observer(List<BillingResult> results) {
        return new PayObserverWrapper(null) {
            @Override
            public void notifyPayResult(BillingResult result, OrderInfo orderInfo) {
                results.add(result);
            }
        };
    }
}
