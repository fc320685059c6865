/*
 * Drives the rewarded ad flow through SDKOhayooAD the way the scripts do: load, show, reward,
 * close and the next load. Results are checked in three places: the applog events, the scripts
 * sent to the game, and the ad reports read through AdLoadTest. events() is package-visible and
 * static so the errors test in the same package can use it too.
 */
package org.cocos2dx.javascript.sdk;

import com.bytedance.applog.AppLog;
import com.bytedance.game.sdk.internal.load.AdLoadTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The scripts' rewarded ads, as the scripts call SDKOhayooAD. */
@RunWith(RobolectricTestRunner.class)
public class SDKOhayooADTest extends AdLoadTest {

    /**
     * Returns the params of every applog event with the given name, in logged order. The list is
     * rebuilt on each call, so repeated calls inside waitFor see events added since the last call.
     */
    static List<JSONObject> events(String name) {
        List<JSONObject> list = new ArrayList<>();
        for (Object[] event : AppLog.getEvents()) {
            if (event[0].equals(name)) {
                list.add((JSONObject) event[1]);
            }
        }
        return list;
    }

    @Test
    public void adLoadsShowsRewardsAndTheNextOneLoads() throws Exception {
        // rv_main is an ab slot for the hybrid rv_hy: the waterfall's admob (2.0) beats the bid (pangle 1.5)
        start();
        SDKOhayooAD ad = SDKOhayooAD.getInstance();
        // Right after start the first load has not finished yet, so hasAd is false.
        assertFalse(ad.hasAd());
        waitFor(() -> events("ohayoo_game_send").size() == 1);
        assertEquals("2000", events("ohayoo_game_send").get(0).getString("ad_code"));
        assertEquals("rv_main", events("ohayoo_game_send").get(0).getString("rit_id"));
        assertTrue(ad.hasAd());
        assertEquals("admob", report("hybrid_bidding").getJSONObject("hybrid_winner_info").getString("network"));

        // The argument is the position and the position type joined by a comma.
        ad.showAd("shop,reward");
        waitFor(() -> scripts().contains("Manager.AD._onAdClose()"));
        JSONObject click = events("ohayoo_game_button_click").get(0);
        assertEquals("shop", click.getString("ad_position"));
        assertEquals("reward", click.getString("ad_position_type"));
        assertEquals("shop", events("ohayoo_game_show").get(0).getString("ad_position"));
        assertEquals("成功", events("ohayoo_game_show_end").get(0).getString("result"));
        // The reward callback has to reach the scripts before the close callback.
        assertTrue(scripts().indexOf("Manager.AD._onAdComplete()") < scripts().indexOf("Manager.AD._onAdClose()"));

        // the close started the next load
        waitFor(() -> events("ohayoo_game_send").size() == 2);
        assertTrue(ad.hasAd());

        // the shown ad's reports carry the waterfall params of its request
        JSONObject imp = report("ad_imp");
        assertEquals("admob", imp.getString("ad_request_network"));
        assertEquals("waterfall", imp.getString("ad_request_type"));
        assertEquals("rv_wf", imp.getString("ad_request_placement_id"));
        assertEquals("am-rv-1", imp.getString("ad_request_ad_unit"));
        assertEquals("2.0", imp.getString("ad_request_price"));
        assertEquals("1", imp.getString("ad_request_priority"));
        assertEquals("1", imp.getString("ad_show_priority"));
        assertEquals("rewarded", imp.getString("ad_request_ad_type"));
        assertEquals("19.5.0", imp.getString("ad_network_sdk_version"));
        // Every stage of the shown ad's request, from ad_request to ad_imp, is reported under the
        // same request id.
        assertTrue(reportTypes(imp.getString("ad_request_id")).containsAll(asList("ad_request", "ad_fill", "ad_show", "ad_imp")));
    }
}
