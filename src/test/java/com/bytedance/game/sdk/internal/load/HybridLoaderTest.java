/*
 * Adds hybrid slots that pair an RTB slot with a waterfall slot, and adds one interstitial bidder
 * to the server's bid answers. winner() sets rv_rtb's bid price, loads hy_short and reads the
 * winner from the latest hybrid_bidding report. Because reports pile up across loads, winner()
 * waits for the count-th report, so its calls must pass counts 1, 2, 3 in order. The third test
 * skips the app's manager: it builds strategies from AdLoadStrategyFactory with networks from
 * AdEvents, and reads which network each load delivered.
 */
package com.bytedance.game.sdk.internal.load;

import android.util.ArrayMap;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.android.gms.ads.MobileAds;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdEvents;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

/** Hybrid slots: both sides answer, and the waterfall wins only with a higher price than the bid, or with no bid. */
@RunWith(RobolectricTestRunner.class)
public class HybridLoaderTest extends AdLoadTest {

    @Before
    public void startWithSlots() throws Exception {
        // wf_short's only entry is admob at 2.0 with a 500 ms timeout. hy_bad has no waterfall
        // side.
        start("{'rit':'wf_short','ad_format':'rewarded','media_type':'waterfall','timeout':500,'media_data':["
                        + "{'adn_name':'admob','adn_rit':'am-1','load_priority':1,'price':'2.0'}]}",
                "{'rit':'hy_short','ad_format':'rewarded','media_type':'hybrid','hybrid_rits':{'rtb':'rv_rtb','waterfall':'wf_short'}}",
                "{'rit':'hy_bad','ad_format':'rewarded','media_type':'hybrid','hybrid_rits':{'rtb':'rv_rtb'}}",
                // waterfall sides whose ad has no eCPM, for both formats
                "{'rit':'wf_unpriced','ad_format':'rewarded','media_type':'waterfall','timeout':500,'media_data':["
                        + "{'adn_name':'admob','adn_rit':'am-1','load_priority':1}]}",
                "{'rit':'hy_unpriced','ad_format':'rewarded','media_type':'hybrid','hybrid_rits':{'rtb':'rv_rtb','waterfall':'wf_unpriced'}}",
                "{'rit':'int_wf','ad_format':'interstitial','media_type':'waterfall','timeout':500,'media_data':["
                        + "{'adn_name':'admob','adn_rit':'am-int','load_priority':1}]}",
                "{'rit':'int_rtb','ad_format':'interstitial','media_type':'rtb'}",
                "{'rit':'int_hy','ad_format':'interstitial','media_type':'hybrid','hybrid_rits':{'rtb':'int_rtb','waterfall':'int_wf'}}");
        // int_rtb answers with one pangle bid at 1.5, which the interstitial hybrid compares with
        // its waterfall side.
        server.ads.file.getJSONObject("bidders").put("int_rtb", new JSONArray()
                .put(new JSONObject("{'adn_name':'pangle','adn_rit':'pg-int-bid','price':'1.5','adm':'pangle-adm-int'}")));
    }

    @Test
    public void theHigherPriceWinsAndATieGoesToTheBid() throws Exception {
        // admob's 2.0 in the waterfall against pangle's bid
        assertEquals("admob", winner("1.5", 1));
        // The report names the bidding network and its price and gives the winner's price. Its
        // hybrid_bidding_id is the request_id of the first bid request.
        JSONObject result = report("hybrid_bidding");
        assertEquals("pangle", result.getJSONObject("hybrid_networks").getString("bidding"));
        assertEquals("1.5", result.getJSONObject("hybrid_price").getString("bidding"));
        assertEquals("2.0", result.getJSONObject("hybrid_winner_info").getString("price"));
        assertEquals(server.requests("/game_sdk/v1/ad/bid").get(0).json().getString("request_id"), result.getString("hybrid_bidding_id"));

        // A bid of 2.5 beats the waterfall's 2.0. At 2.0 against 2.0, the tie goes to the bid.
        assertEquals("pangle", winner("2.5", 2));
        assertEquals("pangle", winner("2.0", 3));
    }

    @Test
    public void bothSidesFailingGives10002AndABadSlot10005() {
        TTAdSdk.failNextLoad();
        MobileAds.failNextLoad();
        // Both sides failing gives a single 10002, not one error per side.
        assertEquals(asList("error 10002"), loaded("hy_short").events);

        // Without a waterfall side the slot fails at once with 10005, so load is used and there is
        // no wait.
        assertEquals(asList("error 10005"), load("hy_bad").events);
    }

    @Test
    public void aLoadComparesOnlyItsOwnAdsAndAnUnpricedWaterfallAdStandsWhenTheBidFails() {
        // The networks are keyed by name, and only these five are offered to the factory.
        ArrayMap<String, AdNetwork> started = new ArrayMap<>();
        for (String name : asList("admob", "pangle", "vungle", "facebook", "adcolony")) {
            started.put(name, AdEvents.network(name));
        }
        for (AdType format : asList(AdType.REWARDED, AdType.INTERSTITIAL)) {
            // one strategy loads twice: the bid beats the unpriced waterfall ad, then it fails
            AdLoadStrategy hybrid = AdLoadStrategyFactory.create(started,
                    format == AdType.REWARDED ? "hy_unpriced" : "int_hy", format);
            // On the first load, the bid beats the waterfall ad that has no price.
            assertEquals(format + " first", "pangle", networkLoaded(hybrid, format));
            // On the second load the bid fails, and the same strategy delivers its own unpriced
            // admob ad instead of an error.
            TTAdSdk.failNextLoad();
            assertEquals(format + " second", "admob", networkLoaded(hybrid, format));
        }
    }

    private String networkLoaded(AdLoadStrategy strategy, AdType format) {
        AdEvents ad = new AdEvents();
        // The listener must match the format: rewarded or interstitial.
        strategy.loadAd(activity, format == AdType.REWARDED ? ad.rewarded : ad.interstitial);
        waitFor(() -> !ad.events.isEmpty());
        assertEquals(asList("loaded"), ad.events);
        // The event list is checked first, so a failed load stops the test there with its error
        // shown rather than at the ad info.
        return ad.loaded.getAdInfo().getAdnName();
    }

    private String winner(String bidPrice, int count) throws Exception {
        // This changes the price in the server's bidders map, so the next bid request answers with
        // it.
        server.ads.file.getJSONObject("bidders").getJSONArray("rv_rtb").getJSONObject(0).put("price", bidPrice);
        AdEvents ad = loaded("hy_short");
        assertEquals(asList("loaded"), ad.events);
        // count is how many hybrid_bidding reports should exist after this load.
        waitForReports("hybrid_bidding", count);
        return report("hybrid_bidding").getJSONObject("hybrid_winner_info").getString("network");
    }
}
