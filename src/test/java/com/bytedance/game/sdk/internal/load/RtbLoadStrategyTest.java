/*
 * Starts the app with the config the server serves and loads rv_rtb, which sends one bid request
 * with the started networks' tokens. The server's answer makes pangle win at 1.5, and pangle's
 * network then loads the returned ad markup. The first test follows the reports tied to the bid's
 * request_id through a show. It then checks that closing the ad fetches the next bid, which the
 * following load uses without a new request. The second test checks the codes for a failed bid
 * request and for a winner that does not fill.
 */
package com.bytedance.game.sdk.internal.load;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.AdEvents;
import standin.SdkServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Real-time bidding: the started networks' tokens, the server's bid, the winner's load, the cached bid. */
@RunWith(RobolectricTestRunner.class)
public class RtbLoadStrategyTest extends AdLoadTest {
    static final String BID = "/game_sdk/v1/ad/bid";

    @Before
    public void startWithTheConfig() throws Exception {
        start();
    }

    @Test
    public void theBidsWinnerLoadsAndTheNextBidIsFetchedOnClose() throws Exception {
        AdEvents ad = loaded("rv_rtb");
        JSONObject body = server.requests(BID).get(0).json();
        assertEquals("rv_rtb", body.getString("rit"));
        JSONObject tokens = body.getJSONObject("bid_tokens");
        // Each of these four networks must supply a non-empty token.
        for (String network : asList("pangle", "vungle", "facebook", "adcolony")) {
            assertFalse(network, tokens.getString(network).isEmpty());
        }
        // the highest-priced bidder with a token wins, and its network loads the bid
        assertEquals(asList("loaded"), ad.events);
        assertEquals("pangle", ad.loaded.getAdInfo().getAdnName());
        assertEquals("pangle-adm-1", ad.loaded.getAdInfo().getBidPayload());

        // The bid_request_client report lists four networks, one for each token sent.
        assertEquals(4, report("bid_request_client").getJSONArray("bid_ad_network").length());
        JSONObject response = report("bid_response_client");
        assertEquals("pangle", response.getString("winner_ad_network"));
        assertEquals("1.5", response.getString("winner_ecpm"));
        JSONObject request = report("ad_request");
        assertEquals("bidding", request.getString("ad_request_type"));
        assertEquals("pangle", request.getString("ad_request_network"));
        assertEquals("1.5", request.getString("ad_request_price"));
        assertEquals("pg-rv-bid", request.getString("ad_request_ad_unit"));
        assertEquals("rv_rtb", request.getString("ad_request_placement_id"));
        assertEquals("3.4.0.0", request.getString("ad_network_sdk_version"));
        // The bid's request_id becomes the ad_request_id, which ties later reports to this bid.
        assertEquals(body.getString("request_id"), request.getString("ad_request_id"));

        TTAdSdk.clickNextShow();
        show(ad);
        assertEquals(asList("loaded", "impression", "click", "reward", "close"), ad.events);
        // containsAll is used because the request may also have other reports.
        assertTrue(reportTypes(body.getString("request_id")).containsAll(asList("ad_fill", "ad_show", "ad_imp", "ad_click")));

        // the close fetched the next bid, and the next load takes it with no new request
        waitFor(() -> server.requests(BID).size() == 2);
        // Waiting here gives the second bid's answer time to arrive and be stored before the next
        // load.
        idle(1000);
        idle(10);   // runs the answer that came during the sleep
        AdEvents next = loaded("rv_rtb");
        assertEquals(asList("loaded"), next.events);
        List<SdkServer.Request> bids = server.requests(BID);
        // There are still only two bid requests, so the second load used the stored bid.
        assertEquals(2, bids.size());
        // The ad's extra params carry the request_id of the bid it came from.
        assertEquals(bids.get(1).json().getString("request_id"), next.loaded.getAdInfo().getExtraParams().get("ad_request_id"));
    }

    @Test
    public void aFailedBidGives10001AndAWinnerWithoutFillGives10002() {
        // Only one bid request answers 500, and the load ends with 10001.
        server.failNext(BID, 500, 1);
        assertEquals(asList("error 10001"), loaded("rv_rtb").events);

        // Here the bid succeeds but pangle's load fails, which gives 10002.
        TTAdSdk.failNextLoad();
        assertEquals(asList("error 10002"), loaded("rv_rtb").events);
    }
}
