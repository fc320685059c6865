/*
 * Checks the task that sends a push alias to the server. The tests cover the request contents,
 * storage on the server and in PushSetting, the shortcut for a repeated alias, and the code and
 * message the callback gets for a refused alias, an empty answer, a failed request and push not
 * set up. setUpPush installs a configuration with appId 1128 and a common-params provider giving
 * aid 1128. Without either of them, the task answers 10 without sending a request. Callback
 * results are recorded as the code, a space and the message.
 */
package com.bytedance.push.alias;

import com.bytedance.applog.AppLog;
import com.bytedance.push.PushConfiguration;
import com.bytedance.push.PushSupporter;
import com.ss.android.pushmanager.app.CommonConfig;
import com.ss.android.pushmanager.setting.PushSetting;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.AppTest;
import standin.SdkServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SetAliasTaskTest extends AppTest {
    private static final String PATH = "/bytepush/set_alias";
    /**
     * Synchronized because the task's callback may run on a thread other than the test's.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUpPush() {
        PushConfiguration configuration = new PushConfiguration();
        configuration.appId = 1128;
        PushSupporter.get().setConfiguration(configuration);
        CommonConfig.setProvider(() -> Collections.singletonMap("aid", "1128"));
    }

    private String setAlias(String alias) {
        // The size is taken before the run, and the first result added after it is returned, so
        // several calls in one test each read their own answer.
        int before = results.size();
        new SetAliasTask(alias, (code, message) -> results.add(code + " " + message)).run();
        waitFor(() -> results.size() > before);
        return results.get(before);
    }

    @Test
    public void anAcceptedAliasIsStoredAndReported() throws Exception {
        startApp();
        // Success is code 0 with an empty message, giving "0 ".
        assertEquals("0 ", setAlias("player-7"));

        SdkServer.Request request = server.requests(PATH).get(0);
        // aid travels in the query from the common params, while appid, did and alias go in the
        // JSON body.
        assertEquals("1128", request.query.get("aid"));
        JSONObject body = request.json();
        assertEquals(1128, body.getInt("appid"));
        assertEquals(AppLog.getDid(), body.getString("did"));
        assertEquals("player-7", body.getString("alias"));
        // The server keeps the alias under the device id, and the client stores it locally as
        // well.
        assertEquals("player-7", server.push.aliases.get(AppLog.getDid()));
        assertEquals("player-7", PushSetting.getInstance().getAlias());

        // the same alias again: reported at once, with no request
        assertEquals("0 ", setAlias("player-7"));
        assertEquals(1, server.requests(PATH).size());
    }

    @Test
    public void eachAnswerOfTheServerReachesTheCallback() {
        // The alias stored before these calls; it is compared at the end to show that no refused
        // or failed call changed it.
        String stored = PushSetting.getInstance().getAlias();
        // an empty alias is refused with the server's status and message, and not stored
        assertEquals("1001 appid, did and alias are required", setAlias(""));
        // an empty answer
        server.failNext(PATH, 204, 1);
        // A 204 answer gives code 12.
        assertEquals("12 服务异常", setAlias("empty-answer"));
        // a failed request
        server.failNext(PATH, 500, 1);
        // A 500 answer gives code 11.
        assertEquals("11 网络异常，请求失败", setAlias("failed-request"));
        // All three refused or failed calls did reach the server.
        assertEquals(3, server.requests(PATH).size());
        assertEquals(stored, PushSetting.getInstance().getAlias());

        // push not set up: no request
        PushSupporter.get().setConfiguration(null);
        // A missing configuration gives 10 without a request.
        assertEquals("10 请先初始化BDPush", setAlias("not-set-up"));
        setUpPush();
        CommonConfig.setProvider(null);
        // A missing provider also gives 10; the request count stays at 3.
        assertEquals("10 请先初始化BDPush", setAlias("not-set-up"));
        assertEquals(3, server.requests(PATH).size());
    }
}
