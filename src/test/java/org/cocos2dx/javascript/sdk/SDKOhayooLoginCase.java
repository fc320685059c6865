package org.cocos2dx.javascript.sdk;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.AppTest;
import standin.SdkServer;

/** What the login tests read: the login requests, the ids and alerts the scripts got, the log posts. */
abstract class SDKOhayooLoginCase extends AppTest {

    protected List<SdkServer.Request> logins() {
        return server.requests("/light_game/v1/login");
    }

    /** The id of the last `GLOBAL.openId = `..` ;` script. */
    protected static String openId() {
        String script = lastScriptStartingWith("GLOBAL.openId = `");
        return script.substring("GLOBAL.openId = `".length(), script.length() - "` ;".length());
    }

    protected void waitForAlert(String str) {
        String script = "Manager.Event.raiseEvent(`Alert`, { str: `" + str + "` });";
        waitFor(() -> scripts().contains(script));
    }

    /** Waits for this many login log posts; each as "<login_type> <login_process>[ <login_error>]", sorted. */
    protected List<String> loginEvents(int count) throws Exception {
        waitFor(() -> server.requests("/login").size() >= count);
        List<String> events = new ArrayList<>();
        for (SdkServer.Request post : server.requests("/login")) {
            JSONObject json = post.json();
            JSONObject value = json.getJSONObject("event_value");
            events.add(json.getString("event_type") + " " + value.getString("login_type") + " "
                    + value.getString("login_process") + (value.has("login_error") ? " " + value.getString("login_error") : ""));
        }
        Collections.sort(events);
        return events;
    }
}
