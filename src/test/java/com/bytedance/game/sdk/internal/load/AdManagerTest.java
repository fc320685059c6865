/*
 * Starts the app with vungle's init entry removed and an extra slot of media type 'ab', then
 * checks the reported init failure and the error codes of loads that AdManager turns away.
 */
package com.bytedance.game.sdk.internal.load;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdEvents;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

/** What AdManager refuses, and a network that can't start (the networks start once per JVM). */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest extends AdLoadTest {

    @Test
    public void refusalsGetTheirCodesAndANetworkThatCannotStartIsReported() throws Exception {
        // This must come before start, so that vungle's start fails and is reported as
        // adn_init_failed.
        server.ads.file.getJSONObject("config").getJSONObject("adn_init_conf").remove("vungle");
        start("{'rit':'ab_ab','ad_format':'rewarded','media_type':'ab','ab_rit':'rv_main'}");
        assertEquals("vungle", report("adn_init_failed").getString("adn_name"));

        AdEvents first = load("rv_wf");
        // A second load of rv_wf while the first is pending gets 10003 at once, and the first
        // still goes on to load.
        assertEquals(asList("error 10003"), load("rv_wf").events);
        waitFor(() -> first.events.contains("loaded"));

        // rv_none and the 'ab' slot added above both get 10000 straight away.
        assertEquals(asList("error 10000"), load("rv_none").events);
        assertEquals(asList("error 10000"), load("ab_ab").events);
    }
}
