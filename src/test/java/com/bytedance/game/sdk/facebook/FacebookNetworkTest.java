/*
 * Checks FacebookNetwork's three formats on one placement after its bidder token has appeared.
 * Rewarded and interstitial failures carry the SDK's code 1, while a banner failure carries 10002.
 * A click is armed before each success.
 */
package com.bytedance.game.sdk.facebook;

import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.facebook.ads.AudienceNetworkAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdNetworkTest;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FacebookNetworkTest extends AdNetworkTest {

    @Test
    public void loadsAndShowsEachFormatWithItsEvents() throws Exception {
        FacebookNetwork network = new FacebookNetwork();
        start(network);
        // the bidder token RTB sends is fetched in the background after init
        waitFor(() -> network.getBiddingToken(activity) != null);
        MediaConfig placement = config("facebook", "fb-placement");

        AudienceNetworkAds.clickNextShow();
        assertEquals(asList("loaded", "impression", "click", "reward", "close"), rewarded(network, placement));
        AudienceNetworkAds.failNextLoad();
        assertEquals(asList("error 1"), rewarded(network, placement));

        AudienceNetworkAds.clickNextShow();
        assertEquals(asList("loaded", "impression", "click", "close"), interstitial(network, placement));
        AudienceNetworkAds.failNextLoad();
        assertEquals(asList("error 1"), interstitial(network, placement));

        AudienceNetworkAds.clickNextShow();
        assertEquals(asList("loaded", "click"), banner(network, placement));
        AudienceNetworkAds.failNextLoad();
        // Unlike the full-screen formats, the banner does not keep the SDK's code.
        assertEquals(asList("error 10002"), banner(network, placement));
    }
}
