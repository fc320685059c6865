/*
 * Starts the app so the start-up guest login runs, then calls visitorBindAccount and checks the
 * second login request and what is stored afterwards. The request carries the Facebook type with
 * the guest's id in the Sdk-Account-Id header, and the open id and the stored account id stay the
 * guest's.
 */
package org.cocos2dx.javascript.sdk;

import com.bytedance.game.sdk.internal.util.SharedStorage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** visitorBindAccount binds Facebook to the stored guest, who keeps its account id. */
@RunWith(RobolectricTestRunner.class)
public class SDKOhayooLoginBindTest extends SDKOhayooLoginCase {

    @Test
    public void bindKeepsTheGuestsAccount() throws Exception {
        startApp();
        String guest = openId();

        SDKOhayooLogin.getInstance().visitorBindAccount();
        waitFor(() -> scripts().contains("Manager.Main.visitorBindAccountSuccess()"));

        // Index 1, because the start-up guest login is request 0 and the bind's login is the next
        // one.
        SdkServer.Request login = logins().get(1);
        assertEquals("APP_CLOUD_FACEBOOK", login.json().getString("login_type"));
        assertFalse(login.json().getString("facebook_account_id").isEmpty());
        assertEquals(guest, login.header("Sdk-Account-Id"));

        assertEquals(guest, openId());
        JSONObject saved = new JSONObject(SharedStorage.getString("KEY_SDK_USER_INFO"));
        assertEquals("APP_CLOUD_FACEBOOK", saved.getString("login_type"));
        assertEquals(guest, saved.getString("sdk_account_id"));
    }
}
