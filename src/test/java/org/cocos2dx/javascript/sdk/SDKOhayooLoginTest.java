package org.cocos2dx.javascript.sdk;

import com.bytedance.applog.AppLog;
import com.bytedance.game.sdk.internal.util.SharedStorage;
import com.ss.android.account.AccountSdk;
import com.ss.android.token.TokenManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** At start the ready callback logs a new player in as a guest. */
@RunWith(RobolectricTestRunner.class)
public class SDKOhayooLoginTest extends SDKOhayooLoginCase {

    @Test
    public void guestLogsInAtStart() throws Exception {
        startApp();

        // init set up the account library and tokens for the SDK host
        assertEquals("sdk.gamesdk.example", AccountSdk.getConfig().getHost());
        assertNotNull(TokenManager.getRequestHeaders("https://sdk.gamesdk.example/light_game/v1/login"));

        // the empty server_id and user_unique_id are left out; no account id yet
        SdkServer.Request login = logins().get(0);
        assertEquals("{\"login_type\":\"GUEST\"}", login.body);
        assertEquals(AppLog.getDid(), login.header("Device-Id"));
        assertNull(login.header("Sdk-Account-Id"));

        JSONObject saved = new JSONObject(SharedStorage.getString("KEY_SDK_USER_INFO"));
        assertEquals("GUEST", saved.getString("login_type"));
        assertEquals(saved.getString("sdk_account_id"), openId());
        assertTrue(scripts().contains("GLOBAL.isVisitor = 0 ;"));

        assertEquals(Arrays.asList("ohayoo_sdk_overseas_launch guest client_start",
                "ohayoo_sdk_overseas_launch guest client_success"), loginEvents(2));
    }
}
