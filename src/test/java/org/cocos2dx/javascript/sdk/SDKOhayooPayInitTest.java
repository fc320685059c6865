/*
 * Sets up a paid purchase that the store still owns and a saved order query before the app starts.
 * It then checks that start-up queries the order with the merchant id, reports it to the scripts
 * as waiting for delivery, and leaves the store with no owned purchase.
 */
package org.cocos2dx.javascript.sdk;

import com.bytedance.pay.billing.core.GoogleBillingClient;
import com.bytedance.pay.billing.core.util.LocalOrderStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppTest;
import standin.PayEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Billing starts once per process, so each start-up case has a class of its own. */
@RunWith(RobolectricTestRunner.class)
public class SDKOhayooPayInitTest extends AppTest {

    @Test
    public void aPaidPurchaseLeftUnfinishedIsFinishedAtInitAndWaitsForDelivery() throws Exception {
        String orderId = server.pay.createOrder("store_gem_3", "inapp");
        GoogleBillingClient.getInstance().addOwnedPurchase("store_gem_3", false, "player", orderId);
        LocalOrderStore.saveQueryOrder(RuntimeEnvironment.getApplication(), "store_gem_3", orderId, PayEndpoints.MERCHANT_ID, "player", false);
        startApp();
        // The order list reaches the scripts as a JSON string inside a quoted argument, so its
        // quotes are backslash-escaped.
        waitFor(() -> scripts().contains("Manager.Pay._waitOrders(\"[{\\\"productId\\\":\\\"store_gem_3\\\",\\\"orderId\\\":\\\"" + orderId + "\\\"}]\");"));
        assertEquals(PayEndpoints.MERCHANT_ID, server.requests("/pipo/inner/order/query/v1").get(0).query.get("merchant_id"));
        assertTrue(GoogleBillingClient.getInstance().queryOwnedPurchases(false).isEmpty());
    }
}
