/*
 * Starts the app as a guest, makes one Facebook sign-in fail, then switches account and checks the
 * second login request, the stored user and the last scripts sent. Unlike a bind, the switch login
 * sends no Sdk-Account-Id, so the server gives a new account id rather than the guest's.
 */
package org.cocos2dx.javascript.sdk;

import com.bytedance.game.sdk.internal.util.SharedStorage;
import com.bytedance.sdk.account.platform.facebook.SignInActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import standin.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/** switchAccount signs in with Facebook and logs that user in, without the guest's account id. */
@RunWith(RobolectricTestRunner.class)
public class SDKOhayooLoginSwitchTest extends SDKOhayooLoginCase {

    @Test
    public void switchAccountLogsTheFacebookUserIn() throws Exception {
        startApp();
        // Kept so the test can show that the switched user gets a different account id.
        String guest = openId();

        // a failed platform sign-in reaches the scripts and the log, and nothing is sent
        SignInActivity.failNextSignIn("Facebook sign-in failed.");
        SDKOhayooLogin.getInstance().switchAccount();
        waitForAlert("30001,Facebook sign-in failed.");
        // Only the start-up guest login has been sent so far; the failed sign-in sent nothing.
        assertEquals(1, logins().size());

        SDKOhayooLogin.getInstance().switchAccount();
        waitFor(() -> scripts().contains("Manager.Main.switchAccountSuccess()"));

        SdkServer.Request login = logins().get(1);
        assertEquals("APP_CLOUD_FACEBOOK", login.json().getString("login_type"));
        assertFalse(login.json().getString("facebook_account_id").isEmpty());
        assertNull(login.header("Sdk-Account-Id"));

        JSONObject saved = new JSONObject(SharedStorage.getString("KEY_SDK_USER_INFO"));
        assertEquals("APP_CLOUD_FACEBOOK", saved.getString("login_type"));
        assertNotEquals(guest, saved.getString("sdk_account_id"));
        List<String> scripts = scripts();
        // The switch ends with exactly these three scripts in this order, and isVisitor is 0 even
        // for the Facebook user.
        assertEquals(Arrays.asList("GLOBAL.isVisitor = 0 ;", "GLOBAL.openId = `" + saved.getString("sdk_account_id") + "` ;",
                "Manager.Main.switchAccountSuccess()"), scripts.subList(scripts.size() - 3, scripts.size()));

        // Six events, sorted by loginEvents: the guest start-up pair, the failed sign-in's start
        // and error, and the switch's start and success.
        assertEquals(Arrays.asList("ohayoo_sdk_overseas_launch facebook client_error Facebook sign-in failed.",
                "ohayoo_sdk_overseas_launch facebook client_start",
                "ohayoo_sdk_overseas_launch facebook client_start",
                "ohayoo_sdk_overseas_launch facebook client_success",
                "ohayoo_sdk_overseas_launch guest client_start",
                "ohayoo_sdk_overseas_launch guest client_success"), loginEvents(6));
    }
}
