/*
 * Starts with three waterfall slots and times loads with SystemClock. In wf_levels each priority
 * level also holds a unity entry that never answers, so a level without a fill runs its full 300
 * ms. wf_late has a 1000 ms global timeout, and wf_pair has two networks on one level. units()
 * gives the ad units of every report of one type, in the order the server got them, which shows
 * which entries were requested.
 */
package com.bytedance.game.sdk.internal.load;

import android.os.SystemClock;

import com.google.android.gms.ads.MobileAds;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.AdEvents;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The waterfall's rules: level order, the 300 ms per level, the slot's global timeout, the cache. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallLoadStrategyTest extends AdLoadTest {

    @Before
    public void startWithSlots() throws Exception {
        // unity is not in the app: its entries never answer, so their level waits its 300 ms
        start("{'rit':'wf_levels','ad_format':'rewarded','media_type':'waterfall','timeout':5000,'media_data':["
                        + "{'adn_name':'admob','adn_rit':'am-1','load_priority':1},{'adn_name':'unity','adn_rit':'un-1','load_priority':1},"
                        + "{'adn_name':'applovin','adn_rit':'al-2','load_priority':2},{'adn_name':'unity','adn_rit':'un-2','load_priority':2}]}",
                "{'rit':'wf_late','ad_format':'rewarded','media_type':'waterfall','timeout':1000,'media_data':["
                        + "{'adn_name':'admob','adn_rit':'am-1','load_priority':1},{'adn_name':'applovin','adn_rit':'al-2','load_priority':2}]}",
                "{'rit':'wf_pair','ad_format':'rewarded','media_type':'waterfall','timeout':5000,'media_data':["
                        + "{'adn_name':'admob','adn_rit':'am-3','load_priority':3},{'adn_name':'applovin','adn_rit':'al-3','load_priority':3}]}");
    }

    @Test
    public void levelsLoadInOrderAndEachGets300Ms() throws Exception {
        long start = SystemClock.uptimeMillis();
        AdEvents first = loaded("wf_levels");
        assertEquals("admob", first.loaded.getAdInfo().getAdnName());
        // admob fills in level 1 well within that level's 300 ms.
        assertTrue(SystemClock.uptimeMillis() - start < 300);

        // level 1 fails: level 2 starts at level 1's 300 ms and delivers at its own
        MobileAds.failNextLoad();
        start = SystemClock.uptimeMillis();
        AdEvents second = loaded("wf_levels");
        long took = SystemClock.uptimeMillis() - start;
        assertEquals("applovin", second.loaded.getAdInfo().getAdnName());
        // 300 ms for level 1 plus 300 ms for level 2 gives the 600 ms floor. Staying under 5000
        // shows the slot's timeout was not what ended the load.
        assertTrue(took + " ms", took >= 600 && took < 5000);
        // This load finished within its levels, so no global_timeout was reported.
        assertTrue(reports("global_timeout").isEmpty());
        // The requests are am-1 from the first load, am-1 again in the second load's level 1, and
        // then al-2. No unity unit appears in these reports.
        assertEquals(asList("am-1", "am-1", "al-2"), units("ad_request"));
    }

    @Test
    public void aLowerLevelFillWaitsForTheGlobalTimeout() throws Exception {
        MobileAds.failNextLoad();
        long start = SystemClock.uptimeMillis();
        AdEvents ad = loaded("wf_late");
        assertEquals("applovin", ad.loaded.getAdInfo().getAdnName());
        // The level-2 fill is delivered only once the slot's 1000 ms timeout has passed.
        assertTrue(SystemClock.uptimeMillis() - start >= 1000);
        // This only waits for a global_timeout report. Its content is not checked.
        report("global_timeout");
    }

    @Test
    public void aSecondFillOfTheFirstLevelIsCachedForTheNextLoad() throws Exception {
        AdEvents first = loaded("wf_pair");
        assertEquals("admob", first.loaded.getAdInfo().getAdnName());
        // Two fills are waited for: admob's is delivered, and applovin's is kept.
        waitForReports("ad_fill", 2);
        // The number of requests so far, which must not grow by the end.
        int requests = units("ad_request").size();

        // served at once from the cache, with no new request, and its events reach the new listener
        AdEvents second = load("wf_pair");
        // load is used rather than loaded because the stored ad must arrive during the call, with
        // no wait.
        assertEquals(asList("loaded"), second.events);
        assertEquals("applovin", second.loaded.getAdInfo().getAdnName());
        show(second);
        assertEquals(asList("loaded", "impression", "reward", "close"), second.events);
        // The first listener gets none of the second ad's show events.
        assertEquals(asList("loaded"), first.events);
        // The cached ad was served without any new ad request.
        assertEquals(requests, units("ad_request").size());
    }

    private List<String> units(String type) throws Exception {
        List<String> list = new ArrayList<>();
        for (JSONObject report : reports(type)) {
            list.add(report.getString("ad_request_ad_unit"));
        }
        return list;
    }
}
