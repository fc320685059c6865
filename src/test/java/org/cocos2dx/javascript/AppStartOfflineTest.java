/*
 * Starts the app with a cached ad config and a server that answers the next four config requests
 * with 500. The fetch stops after those four and reports config_init_failed, then
 * config_init_success with retry_time 4. The guest login still runs once, on the cached config.
 */
package org.cocos2dx.javascript;

import com.bytedance.game.sdk.internal.util.SharedStorage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AppTest;

import static org.junit.Assert.assertEquals;

/** The ad config fetch fails: four tries back to back, then the cached config carries the start. */
@RunWith(RobolectricTestRunner.class)
public class AppStartOfflineTest extends AppTest {

    @Test
    public void startFallsBackToTheCachedAdConfig() throws Exception {
        // The cache is seeded with the same config the fake server would return.
        SharedStorage.putString("game_sdk_config", server.ads.file.getJSONObject("config").toString());
        server.failNext("/game_sdk/v1/ad/config", 500, 4);

        startApp();

        assertEquals(4, server.requests("/game_sdk/v1/ad/config").size());
        assertEquals("config_init_failed", report(0).getString("ad_event_type"));
        JSONObject success = report(1);
        assertEquals("config_init_success", success.getString("ad_event_type"));
        assertEquals("4", success.getString("retry_time"));
        assertEquals(1, server.requests("/light_game/v1/login").size());
    }

    /**
     * Waits until at least index + 1 ad reports have arrived, then parses the one at index; for
     * example, index 1 waits for two reports.
     */
    private JSONObject report(int index) throws Exception {
        waitFor(() -> server.requests("/game_sdk/v1/ad/report").size() > index);
        return server.requests("/game_sdk/v1/ad/report").get(index).json();
    }
}
