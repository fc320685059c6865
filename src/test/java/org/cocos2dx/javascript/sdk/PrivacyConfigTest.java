/*
 * Checks SDKOhayoo.getPrivacyConfig and GameSdk.fetchAntiAddictionConfig against the privacy
 * config endpoint. The first test uses the app's fake server. With the age switch off, the
 * agreement-save script is sent and the request carries the package name and SDK headers; with the
 * switch on, a second fetch sends no script. The second test points AdLoader at a MockWebServer
 * queued with four bad answers and checks the error code each one maps to.
 */
package org.cocos2dx.javascript.sdk;

import com.bytedance.game.sdk.GameSdk;
import com.bytedance.game.sdk.adapter.AdapterInfo;
import com.bytedance.game.sdk.callback.ResultCallback;
import com.bytedance.game.sdk.callback.ToggleState;
import com.bytedance.sdk.adtnc.AdLoader;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import standin.AppTest;
import standin.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PrivacyConfigTest extends AppTest {
    /**
     * The script that saves the agreement flag; its backticks are part of the expected text.
     */
    private static final String AGREEMENT = "Manager.Main.setSave(`agreement`, 1);";

    @Test
    public void agreementIsSavedOnlyWhenTheSwitchIsOff() {
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        SDKOhayoo.getInstance().getPrivacyConfig();
        waitFor(() -> scripts().contains(AGREEMENT));

        SdkServer.Request request = server.requests("/game_ip_backend/v1/config").get(0);
        assertEquals("GET", request.method);
        assertEquals("com.inkflame.ollie.android.overseas", request.query.get("package_name"));
        assertEquals("600001", request.header("Game-App-Id"));
        assertEquals("1.0.8.2", request.header("Sdk-Version"));
        assertEquals("google_play", request.header("Channel"));

        server.antiAddiction.ageSwitch = true;
        int sent = scripts().size();
        SDKOhayoo.getInstance().getPrivacyConfig();
        waitFor(() -> server.requests("/game_ip_backend/v1/config").size() == 2);
        // Waiting 300 ms after the second request lets a late script arrive before the script
        // count is compared.
        idle(300);
        assertEquals(sent, scripts().size());
    }

    @Test
    public void failedFetchesReachTheErrorCallbackAsFetchErrors() throws Exception {
        MockWebServer mock = new MockWebServer();
        // Responses are served in queue order, one per fetchError call, so the asserts below must
        // stay in this order.
        mock.enqueue(new MockResponse().setBody("{\"code\":7,\"message\":\"closed\"}"));
        mock.enqueue(new MockResponse().setResponseCode(503));
        mock.enqueue(new MockResponse().setBody("<html>"));
        mock.enqueue(new MockResponse().setBody("{\"code\":0,\"message\":\"\"}"));
        mock.start();
        AdLoader.getInstance().setBaseUrl(mock.url("/").toString());
        try {
            // An error code in the body becomes -3 and an HTTP error status becomes -1, each with
            // its code and text. A body that cannot be parsed becomes -2.
            assertEquals("-3 code=7, message=closed", fetchError());
            assertEquals("-1 code=503, message=Server Error", fetchError());
            assertEquals("-2 数据解析异常", fetchError());
            // A code 0 body with no other fields also ends as -2, so a success needs more than
            // code 0.
            assertEquals("-2 数据解析异常", fetchError());
        } finally {
            // Shutting down in finally frees the server even when an assert fails.
            mock.shutdown();
        }
    }

    /**
     * Runs one fetch, waits for the first callback, and returns it either as code and message or
     * as state and its enabled flag.
     */
    private String fetchError() {
        List<String> results = new ArrayList<>();
        GameSdk.fetchAntiAddictionConfig(new ResultCallback() {
            @Override
            public void onResult(AdapterInfo error) {
                results.add(error.getCode() + " " + error.getMessage());
            }

            @Override
            public void onResult(ToggleState state) {
                results.add("state " + state.getEnabled());
            }
        });
        waitFor(() -> !results.isEmpty());
        return results.get(0);
    }
}
