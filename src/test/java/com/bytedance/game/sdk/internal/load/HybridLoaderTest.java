package com.bytedance.game.sdk.internal.load;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.android.gms.ads.MobileAds;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdEvents;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

/** Hybrid slots: both sides answer, and the waterfall wins only with a higher price than the bid. */
@RunWith(RobolectricTestRunner.class)
public class HybridLoaderTest extends AdLoadTest {

    @Before
    public void startWithSlots() throws Exception {
        start("{'rit':'wf_short','ad_format':'rewarded','media_type':'waterfall','timeout':500,'media_data':["
                        + "{'adn_name':'admob','adn_rit':'am-1','load_priority':1,'price':'2.0'}]}",
                "{'rit':'hy_short','ad_format':'rewarded','media_type':'hybrid','hybrid_rits':{'rtb':'rv_rtb','waterfall':'wf_short'}}",
                "{'rit':'hy_bad','ad_format':'rewarded','media_type':'hybrid','hybrid_rits':{'rtb':'rv_rtb'}}");
    }

    @Test
    public void theHigherPriceWinsAndATieGoesToTheBid() throws Exception {
        // admob's 2.0 in the waterfall against pangle's bid
        assertEquals("admob", winner("1.5", 1));
        JSONObject result = report("hybrid_bidding");
        assertEquals("pangle", result.getJSONObject("hybrid_networks").getString("bidding"));
        assertEquals("1.5", result.getJSONObject("hybrid_price").getString("bidding"));
        assertEquals("2.0", result.getJSONObject("hybrid_winner_info").getString("price"));
        assertEquals(server.requests("/game_sdk/v1/ad/bid").get(0).json().getString("request_id"), result.getString("hybrid_bidding_id"));

        assertEquals("pangle", winner("2.5", 2));
        assertEquals("pangle", winner("2.0", 3));
    }

    @Test
    public void bothSidesFailingGives10002AndABadSlot10005() {
        TTAdSdk.failNextLoad();
        MobileAds.failNextLoad();
        assertEquals(asList("error 10002"), loaded("hy_short").events);

        assertEquals(asList("error 10005"), load("hy_bad").events);
    }

    private String winner(String bidPrice, int count) throws Exception {
        server.ads.file.getJSONObject("bidders").getJSONArray("rv_rtb").getJSONObject(0).put("price", bidPrice);
        AdEvents ad = loaded("hy_short");
        assertEquals(asList("loaded"), ad.events);
        waitForReports("hybrid_bidding", count);
        return report("hybrid_bidding").getJSONObject("hybrid_winner_info").getString("network");
    }
}
