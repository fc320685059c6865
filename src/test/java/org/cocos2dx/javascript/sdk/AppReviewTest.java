/*
 * Checks that SDKOhayoo.requestReview starts the store review flow and logs a failure when the
 * review service cannot be bound. The plain Application skips the app's own start-up, so the SDK
 * config is set by hand before an activity is built. The messages are read from Robolectric's log
 * under the GAME_SDK_LOG tag.
 */
package org.cocos2dx.javascript.sdk;

import android.app.Application;

import com.bytedance.game.sdk.SdkConfig;
import com.bytedance.game.sdk.internal.InnerSdkConfig;
import com.bytedance.game.sdk.internal.SdkGlobals;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import standin.AppTest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppReviewTest extends AppTest {

    @Test
    public void reviewRequestRunsAndItsFailureIsLogged() {
        SdkGlobals.setConfig(new InnerSdkConfig(SdkConfig.builder().setAid("").setChannel("google_play").setDebugMode(true).build()));
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        // the store's review service is absent here
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        SDKOhayoo.getInstance().requestReview();
        // Either failure message is accepted, so the check does not depend on which step of the
        // flow fails.
        waitFor(() -> logs().stream().anyMatch(m -> m.contains("google rating fail") || m.contains("get reviewInfo fail")));
        assertTrue(logs().stream().anyMatch(m -> m.contains("google rating start")));
    }

    /**
     * Collects the message text of every log entry under the SDK's tag, in logged order.
     */
    private static List<String> logs() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAME_SDK_LOG")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
