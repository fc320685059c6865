/*
 * Runs the full app start against the fake server and checks each stage in turn. These are the SDK
 * config read from string resources, the OhayooConfig values, the AppsFlyer, applog and TNC setup,
 * and the request headers carrying the device id. They also include the cached ad config, the
 * guest login and the scripts sent to the game. The test then changes channel and debug mode and
 * runs SDKOhayoo.init again to show that the scripts depend on both. Two smaller tests cover how
 * logEvent records an event and how exitSample reaches the scripts.
 */
package org.cocos2dx.javascript;

import android.Manifest;

import com.appsflyer.AppsFlyerLib;
import com.bytedance.applog.AppLog;
import com.bytedance.game.sdk.internal.InnerSdkConfig;
import com.bytedance.game.sdk.internal.SdkGlobals;
import com.bytedance.game.sdk.internal.log.RequestHeaders;
import com.bytedance.game.sdk.internal.util.SharedStorage;
import com.bytedance.sdk.adtnc.TncSdk;

import org.cocos2dx.javascript.sdk.OhayooConfig;
import org.cocos2dx.javascript.sdk.SDKOhayoo;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.AppTest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTest {

    @Test
    public void startRunsTheSdkAndLogsTheGuestIn() throws Exception {
        AppActivity activity = startApp();

        // SdkApplication: the config is read from the string resources by name
        InnerSdkConfig config = SdkGlobals.getConfig();
        assertEquals("600001", config.getAppID());
        assertEquals("600002", config.getAppLogID());
        assertEquals("google_play", config.getChannel());
        assertFalse(config.isDebugMode());
        assertEquals("ollie-iap-key", config.getIapKey());
        // AppActivity: OhayooConfig holds the resources
        assertEquals("google_play", OhayooConfig.APP_CHANNEL);
        assertEquals("rv_main", OhayooConfig.AD_CODE_ID);
        assertFalse(OhayooConfig.APP_DEBUG);

        // initActivity: AppsFlyer, applog and TNC; the device id reaches the headers and AppsFlyer
        String did = AppLog.getDid();
        // A non-empty device id is required because the later checks compare the headers and
        // AppsFlyer's user id against it.
        assertFalse(did.isEmpty());
        Map<String, String> headers = RequestHeaders.getHeaders();
        assertEquals(did, headers.get("Device-Id"));
        assertEquals(AppLog.getIid(), headers.get("Install-Id"));
        assertEquals("600001", headers.get("Game-App-Id"));
        assertEquals("ollie-af-dev-key", AppsFlyerLib.getInstance().getDevKey());
        assertEquals(did, AppsFlyerLib.getInstance().getCustomerUserId());
        // Exactly one session is logged for the start.
        assertEquals(1, AppsFlyerLib.getInstance().getLoggedSessions());
        assertEquals("600002", AppLog.getConfig().appId);
        assertNotNull(TncSdk.getInstance().getConfig());

        // the ad config is fetched with the request headers and cached
        assertEquals(did, server.requests("/game_sdk/v1/ad/config").get(0).header("Device-Id"));
        // The stored string is parsed and printed again, so both sides of the comparison come from
        // the same JSON printing code.
        assertEquals(server.ads.file.getJSONObject("config").toString(), new JSONObject(SharedStorage.getString("game_sdk_config")).toString());

        // the ready callback logged the guest in
        assertEquals("GUEST", server.requests("/light_game/v1/login").get(0).json().getString("login_type"));

        // The match is on the exact text, spacing included. The jrtt variant below uses different
        // spacing, so these strings pin down each channel's script format.
        assertTrue(scripts().contains("Property.contact = false;Property.official = 1;Property.oneSDK = 0;"
                + "Property.overseas = 1;GLOBAL._isRealNameValid = 1;"));
        assertFalse(scripts().contains("Config.debug = true;"));

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 2048 is the request code the start passes with its storage permission request.
        assertEquals(2048, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        // channel jrtt and debug mode "true" change what the scripts get
        OhayooConfig.APP_CHANNEL = "jrtt";
        OhayooConfig.APP_DEBUG = true;
        // init is called again after changing the statics, and the scripts that follow reflect the
        // new values.
        SDKOhayoo.getInstance().init();
        waitFor(() -> scripts().contains("Config.debug = true;"));
        assertTrue(scripts().contains("Property.contact = false; Property.official = 0; Property.oneSDK = 0;"));
    }

    @Test
    public void logEventSendsTheEventAndItsTimeInSeconds() throws Exception {
        // Taken before the call, so the recorded second can be checked against a window running
        // from before the call to after it.
        long before = System.currentTimeMillis() / 1000L;
        Map<String, Object> params = new HashMap<>();
        params.put("level", 3);
        SDKOhayoo.getInstance().logEvent("level_up", params);

        List<Object[]> events = AppLog.getEvents();
        // logEvent adds two entries: an eventtime entry holding the time, then the named event
        // with its params. They are read as the last two entries.
        Object[] time = events.get(events.size() - 2);
        Object[] event = events.get(events.size() - 1);
        assertEquals("eventtime", time[0]);
        // The time is in whole seconds; a value in milliseconds would be about a thousand times
        // larger and fail the upper bound.
        long seconds = (Long) time[1];
        assertTrue(seconds >= before && seconds <= System.currentTimeMillis() / 1000L);
        assertEquals("level_up", event[0]);
        assertEquals(3, ((JSONObject) event[1]).getInt("level"));
    }

    @Test
    public void exitSampleTellsTheScriptsToExit() {
        // A Cocos2dxActivity is set up first so the scripts have an activity to run on.
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        SDKOhayoo.getInstance().exitSample();
        waitFor(() -> scripts().contains("Manager.Main.exit();"));
    }
}
