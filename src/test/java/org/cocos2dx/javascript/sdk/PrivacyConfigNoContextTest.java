/*
 * Calls GameSdk.fetchAntiAddictionConfig in an app whose plain Application never initializes the
 * SDK. The error callback runs before the call returns, with code -4 and the no-context message,
 * and the state callback is never called. That is why the result list is checked straight away,
 * without waiting.
 */
package org.cocos2dx.javascript.sdk;

import android.app.Application;

import com.bytedance.game.sdk.GameSdk;
import com.bytedance.game.sdk.adapter.AdapterInfo;
import com.bytedance.game.sdk.callback.ResultCallback;
import com.bytedance.game.sdk.callback.ToggleState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Before the SDK has a context, the fetch fails at once without a request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyConfigNoContextTest {

    @Test
    public void fetchWithoutContextFails() {
        List<String> results = new ArrayList<>();
        GameSdk.fetchAntiAddictionConfig(new ResultCallback() {
            @Override
            public void onResult(AdapterInfo error) {
                results.add(error.getCode() + " " + error.getMessage());
            }

            @Override
            public void onResult(ToggleState state) {
                results.add("state");
            }
        });
        // A single entry also shows that the error callback fired only once.
        assertEquals(List.of("-4 no context"), results);
    }
}
