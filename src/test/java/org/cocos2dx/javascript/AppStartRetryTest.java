/*
 * With no cached config and four 503 answers, the start stops after four config requests and does
 * not log in. Advancing the main looper by two minutes triggers a fifth request, which succeeds,
 * and the login that follows sets GLOBAL.openId in the scripts.
 */
package org.cocos2dx.javascript;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** With the server down and nothing cached, the ad config is fetched again two minutes later. */
@RunWith(RobolectricTestRunner.class)
public class AppStartRetryTest extends AppTest {

    @Test
    public void adConfigIsFetchedAgainAfterTwoMinutes() {
        server.failNext("/game_sdk/v1/ad/config", 503, 4);
        activities.push(Robolectric.buildActivity(AppActivity.class).setup());
        waitFor(() -> server.requests("/game_sdk/v1/ad/report").size() == 1);
        // The extra 300 ms gives any further request time to arrive, so the counts of 4 and 0
        // checked next are final.
        idle(300);
        assertEquals(4, server.requests("/game_sdk/v1/ad/config").size());
        assertEquals(0, server.requests("/light_game/v1/login").size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        waitFor(() -> lastScriptStartingWith("GLOBAL.openId") != null);
        assertEquals(5, server.requests("/game_sdk/v1/ad/config").size());
    }
}
