/*
 * Marks billing unavailable before start-up, then checks that init reports code 3 to the scripts,
 * leaves the product list empty and sends no grace-period list.
 */
package org.cocos2dx.javascript.sdk;

import com.bytedance.pay.billing.core.GoogleBillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SDKOhayooPayUnavailableTest extends AppTest {

    @Test
    public void billingUnavailableAtInitReachesTheScripts() {
        GoogleBillingClient.getInstance().setAvailable(false);
        startApp();
        waitFor(() -> scripts().contains("Manager.Pay._onPayError(\"3, Billing service unavailable on device.\");"));
        assertEquals("", SDKOhayooPay.getProductInfo("store_gem_0"));
        // The grace-period list is not sent when billing fails to start.
        assertFalse(scripts().contains("Manager.Pay._gracePeriodOrders(\"[]\");"));
    }
}
