/*
 * Runs the same three formats through AdMobNetwork on one ad unit and compares the event names in
 * order. The rewarded case arms no click, so its list has none, while interstitial and banner arm
 * a click first. After each success, a forced load failure gives error 10002 for every format.
 */
package com.bytedance.game.sdk.admob;

import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdNetworkTest;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdMobNetworkTest extends AdNetworkTest {

    @Test
    public void loadsAndShowsEachFormatWithItsEvents() throws Exception {
        AdMobNetwork network = new AdMobNetwork();
        start(network);
        MediaConfig unit = config("admob", "am-unit");

        // a rewarded ad reports no click
        assertEquals(asList("loaded", "impression", "reward", "close"), rewarded(network, unit));
        // failNextLoad affects only the next load, so the success cases that follow are
        // unaffected.
        MobileAds.failNextLoad();
        assertEquals(asList("error 10002"), rewarded(network, unit));

        MobileAds.clickNextShow();
        assertEquals(asList("loaded", "impression", "click", "close"), interstitial(network, unit));
        MobileAds.failNextLoad();
        assertEquals(asList("error 10002"), interstitial(network, unit));

        MobileAds.clickNextShow();
        // A banner yields only load and click, with no impression or close.
        assertEquals(asList("loaded", "click"), banner(network, unit));
        MobileAds.failNextLoad();
        assertEquals(asList("error 10002"), banner(network, unit));
    }
}
