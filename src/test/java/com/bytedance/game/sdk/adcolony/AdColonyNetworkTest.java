/*
 * Loads and shows rewarded, interstitial and banner ads through AdColonyNetwork, using helpers
 * inherited from AdNetworkTest, and compares the ordered event names each format yields. Each
 * success is followed by a forced load failure on the same zone, which all three formats report as
 * error 10002. The calls on AdColony arm only the next load or show, so each sits right before the
 * helper call it is meant to affect.
 */
package com.bytedance.game.sdk.adcolony;

import com.adcolony.sdk.AdColony;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdNetworkTest;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AdColonyNetworkTest extends AdNetworkTest {

    @Test
    public void loadsAndShowsEachFormatWithItsEvents() throws Exception {
        AdColonyNetwork network = new AdColonyNetwork();
        // The network is started before any token or ad is asked for.
        start(network);
        // the bidding token RTB sends
        assertFalse(network.getBiddingToken(activity).isEmpty());
        MediaConfig zone = config("adcolony", "ac-zone-rv");

        AdColony.clickNextShow();
        assertEquals(asList("loaded", "impression", "click", "reward", "close"), rewarded(network, zone));
        AdColony.failNextLoad();
        assertEquals(asList("error 10002"), rewarded(network, zone));

        AdColony.clickNextShow();
        assertEquals(asList("loaded", "impression", "click", "close"), interstitial(network, zone));
        AdColony.failNextLoad();
        assertEquals(asList("error 10002"), interstitial(network, zone));

        AdColony.clickNextShow();
        // A banner yields only load and click, with no impression, reward or close.
        assertEquals(asList("loaded", "click"), banner(network, zone));
        AdColony.failNextLoad();
        assertEquals(asList("error 10002"), banner(network, zone));
    }
}
