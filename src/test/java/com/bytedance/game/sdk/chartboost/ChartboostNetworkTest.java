/*
 * Checks ChartboostNetwork's rewarded, interstitial and banner flows on one location, arming a
 * click before each success so every event list includes "click". Each success is followed by a
 * forced load failure, which all three formats report as error 10002. Each arming call affects
 * only the helper call that follows it.
 */
package com.bytedance.game.sdk.chartboost;

import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.chartboost.sdk.Chartboost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdNetworkTest;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChartboostNetworkTest extends AdNetworkTest {

    @Test
    public void loadsAndShowsEachFormatWithItsEvents() throws Exception {
        ChartboostNetwork network = new ChartboostNetwork();
        start(network);
        MediaConfig location = config("chartboost", "cb-location");

        Chartboost.clickNextShow();
        assertEquals(asList("loaded", "impression", "click", "reward", "close"), rewarded(network, location));
        Chartboost.failNextLoad();
        assertEquals(asList("error 10002"), rewarded(network, location));

        Chartboost.clickNextShow();
        assertEquals(asList("loaded", "impression", "click", "close"), interstitial(network, location));
        Chartboost.failNextLoad();
        assertEquals(asList("error 10002"), interstitial(network, location));

        // A banner yields only load and click, with no impression or close.
        Chartboost.clickNextShow();
        assertEquals(asList("loaded", "click"), banner(network, location));
        Chartboost.failNextLoad();
        assertEquals(asList("error 10002"), banner(network, location));
    }
}
