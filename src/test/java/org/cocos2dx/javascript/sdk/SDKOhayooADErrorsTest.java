package org.cocos2dx.javascript.sdk;

import com.bytedance.game.sdk.internal.load.AdLoadTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.cocos2dx.javascript.sdk.SDKOhayooADTest.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The scripts' error path and their mistake with showAd, as the scripts call SDKOhayooAD. */
@RunWith(RobolectricTestRunner.class)
public class SDKOhayooADErrorsTest extends AdLoadTest {

    @Test
    public void aFailedLoadLogsItsCodeAndTheNextHasAdRetries() throws Exception {
        start();
        OhayooConfig.AD_CODE_ID = "rv_unfilled";   // its only network is not in the app: 10001 at its timeout
        SDKOhayooAD ad = SDKOhayooAD.getInstance();
        ad.loadAd();
        waitFor(() -> events("ohayoo_game_send").size() == 1);
        assertEquals(10001, events("ohayoo_game_send").get(0).getInt("ad_code"));
        report("global_timeout");

        OhayooConfig.AD_CODE_ID = "rv_wf";
        assertFalse(ad.hasAd());
        waitFor(() -> events("ohayoo_game_send").size() == 2);
        assertEquals("2000", events("ohayoo_game_send").get(1).getString("ad_code"));
        assertTrue(ad.hasAd());

        // a position without its type is the scripts' mistake: it throws, nothing is logged or shown
        try {
            ad.showAd("shop");
            fail();
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
        idle(100);
        assertTrue(events("ohayoo_game_button_click").isEmpty());
        assertTrue(ad.hasAd());
    }
}
