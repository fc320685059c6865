package com.bytedance.game.sdk.internal.load;

import com.bytedance.game.sdk.GameSdk;
import com.bytedance.game.sdk.common.FinishListener;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import standin.AdEvents;
import standin.AppTest;
import standin.SdkServer;

/**
 * Starts the app with the test's own slots added to the ad config the server serves, loads rewarded
 * ads through GameSdk.loadRewardedVideo as the scripts' glue does, and reads the reports the server
 * got. The config is fetched once per JVM, so every test of a class adds the same slots.
 */
public abstract class AdLoadTest extends AppTest {
    protected AppActivity activity;

    protected void start(String... slots) throws Exception {
        JSONArray rits = server.ads.file.getJSONObject("config").getJSONArray("rits");
        for (String slot : slots) {
            rits.put(new JSONObject(slot));
        }
        activity = startApp();
    }

    protected AdEvents load(String rit) {
        AdEvents ad = new AdEvents();
        GameSdk.loadRewardedVideo(activity, rit, ad.rewarded);
        return ad;
    }

    protected AdEvents loaded(String rit) {
        AdEvents ad = load(rit);
        waitFor(() -> !ad.events.isEmpty());
        return ad;
    }

    protected void show(AdEvents ad) {
        ((FinishListener) ad.loaded).onFinish();
        waitFor(() -> ad.events.contains("close"));
    }

    /** The reports of this ad_event_type the server got so far. */
    protected List<JSONObject> reports(String type) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (SdkServer.Request request : server.requests("/game_sdk/v1/ad/report")) {
            if (request.json().getString("ad_event_type").equals(type)) {
                list.add(request.json());
            }
        }
        return list;
    }

    /** The ad_event_types of the reports about one request, by its ad_request_id. */
    protected List<String> reportTypes(String requestId) throws Exception {
        List<String> list = new ArrayList<>();
        for (SdkServer.Request request : server.requests("/game_sdk/v1/ad/report")) {
            if (requestId.equals(request.json().optString("ad_request_id"))) {
                list.add(request.json().getString("ad_event_type"));
            }
        }
        return list;
    }

    protected void waitForReports(String type, int count) {
        waitFor(() -> {
            try {
                return reports(type).size() >= count;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Waits for a report of this type and gives the last one. */
    protected JSONObject report(String type) throws Exception {
        waitForReports(type, 1);
        List<JSONObject> list = reports(type);
        return list.get(list.size() - 1);
    }
}
