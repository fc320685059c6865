/*
 * Checks AppLovinNetwork's rewarded, interstitial and banner flows on one zone through the base
 * class's helpers, arming a click before each success. Failures differ by format: rewarded and
 * interstitial report the SDK's own code 1, while the banner reports 10002. A change to how errors
 * are mapped therefore shows up here.
 */
package com.bytedance.game.sdk.applovin;

import com.applovin.sdk.AppLovinSdk;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdNetworkTest;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppLovinNetworkTest extends AdNetworkTest {

    @Test
    public void loadsAndShowsEachFormatWithItsEvents() throws Exception {
        AppLovinNetwork network = new AppLovinNetwork();
        start(network);
        MediaConfig zone = config("applovin", "al-zone");

        AppLovinSdk.clickNextShow();
        assertEquals(asList("loaded", "impression", "click", "reward", "close"), rewarded(network, zone));
        // the SDK's error code is kept in the message only
        AppLovinSdk.failNextLoad();
        assertEquals(asList("error 1"), rewarded(network, zone));

        AppLovinSdk.clickNextShow();
        assertEquals(asList("loaded", "impression", "click", "close"), interstitial(network, zone));
        AppLovinSdk.failNextLoad();
        assertEquals(asList("error 1"), interstitial(network, zone));

        AppLovinSdk.clickNextShow();
        assertEquals(asList("loaded", "click"), banner(network, zone));
        AppLovinSdk.failNextLoad();
        // The banner's failure comes as 10002, not as the SDK's code.
        assertEquals(asList("error 10002"), banner(network, zone));
    }
}
