/*
 * Stores a Facebook user before the app starts, then checks that the start-up login reuses that
 * type and account id, and that a later bind is refused.
 */
package org.cocos2dx.javascript.sdk;

import com.bytedance.game.sdk.internal.util.SharedStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.SdkServer;

import static org.junit.Assert.assertEquals;

/** A later start: the user a run before stored logs in again under its own type and account id. */
@RunWith(RobolectricTestRunner.class)
public class SDKOhayooLoginStoredUserTest extends SDKOhayooLoginCase {

    @Test
    public void storedFacebookUserLogsInAgainAndCannotBind() throws Exception {
        // This must be written before startApp, since the start-up login reads this key to choose
        // its type and account id.
        SharedStorage.putString("KEY_SDK_USER_INFO",
                "{\"sdk_account_id\":\"7000042\",\"token\":\"old\",\"login_type\":\"APP_CLOUD_FACEBOOK\"}");

        startApp();

        SdkServer.Request login = logins().get(0);
        assertEquals("APP_CLOUD_FACEBOOK", login.json().getString("login_type"));
        assertEquals("7000042", login.header("Sdk-Account-Id"));
        assertEquals("7000042", openId());
        assertEquals(Arrays.asList("ohayoo_sdk_overseas_launch facebook client_start",
                "ohayoo_sdk_overseas_launch facebook client_success"), loginEvents(2));

        // only a guest can be bound
        SDKOhayooLogin.getInstance().visitorBindAccount();
        waitForAlert("30002,Must guest login.");
        // There is still one request, because the refused bind never reaches the login endpoint.
        assertEquals(1, logins().size());
    }
}
