package org.cocos2dx.javascript.sdk;

import com.bytedance.game.sdk.internal.util.SharedStorage;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Each failure reaches the scripts as an Alert of `<code>,<message>`. One scenario: the login state is process-wide. */
@RunWith(RobolectricTestRunner.class)
public class SDKOhayooLoginErrorsTest extends SDKOhayooLoginCase {

    @Test
    public void loginErrorsReachTheScripts() throws Exception {
        // before the SDK has a device id
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        SDKOhayooLogin.getInstance().login();
        waitForAlert("30002,Device id is empty.");
        assertEquals(0, logins().size());

        // the start-up login fails on the way: no user is stored
        server.failNext("/light_game/v1/login", 500, 1);
        activities.push(Robolectric.buildActivity(AppActivity.class).setup());
        waitForAlert("30001,Request failed.");
        assertNull(SharedStorage.getString("KEY_SDK_USER_INFO"));
        assertEquals(Arrays.asList("ohayoo_sdk_overseas_launch guest client_error server_error",
                "ohayoo_sdk_overseas_launch guest client_start"), loginEvents(2));

        // Facebook login and bind need a stored user
        SDKOhayooLogin.getInstance().switchAccount();
        waitForAlert("30002,Need login first.");
        SDKOhayooLogin.getInstance().visitorBindAccount();
        waitForAlert("30002,Must guest login.");

        // the server refuses, or answers without data; its message is escaped for the template
        server.login.refuseNext(40003, "Account `7` is ${banned}");
        SDKOhayooLogin.getInstance().login();
        waitForAlert("30001,Account \\`7\\` is \\${banned}");
        server.login.refuseNext(0, "");
        SDKOhayooLogin.getInstance().login();
        waitForAlert("30001,");
        assertNull(SharedStorage.getString("KEY_SDK_USER_INFO"));
        assertEquals(3, logins().size());
    }
}
