/*
 * Repeatedly fetches remote push settings: each run submits a background fetch and then schedules
 * itself again. On a "success" message with a nested "settings" object, the listener receives that
 * object and the polling interval is saved to the provider. The next delay is read on the calling
 * thread right after submitting, so it is the interval stored so far, not necessarily the one this
 * fetch will save.
 */
package com.bytedance.push.alias;

import android.app.Application;

import com.bytedance.common.push.utility.NetworkClient;
import com.bytedance.common.push.utility.thread.AsyncExecutor;
import com.bytedance.push.interfaces.SettingsListener;
import com.ss.android.message.AppProvider;
import com.ss.android.message.TaskScheduler;
import com.ss.android.message.util.MessageUtils;
import com.ss.android.pushmanager.app.CommonConfig;
import com.ss.android.pushmanager.setting.PushSetting;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SettingsSyncTask implements Runnable {

    private final SettingsListener listener;

    public SettingsSyncTask(SettingsListener listener) {
        this.listener = listener;
    }

    /**
     * Returns "" on network failure, and parsing "" throws JSONException, which the catch in run
     * swallows.
     */
    private String fetchSettings() {
        String url = MessageUtils.addUrlParams("https://open.example/service/settings/v3/?caller_name=push", CommonConfig.getProvider().getCommonParams());
        try {
            return NetworkClient.getDefault().get(url);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    @Override
    public void run() {
        AsyncExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject result = new JSONObject(fetchSettings());
                    // Any other message value ends the run silently with nothing saved.
                    if ("success".equals(result.optString("message"))) {
                        JSONObject data = result.optJSONObject("data");
                        if (data == null) {
                            return;
                        }
                        JSONObject setting = data.optJSONObject("settings");
                        if (setting == null) {
                            return;
                        }
                        Application application = AppProvider.getApp();
                        // The listener runs before the save, so an exception from it, including a
                        // null listener, skips saving the interval.
                        listener.onSettingsUpdate(application, setting);

                        Map<String, Object> toSave = new HashMap<>();
                        // A missing key falls back to two hours, 7,200,000 ms.
                        toSave.put("interval_query_settings", setting.optLong("interval_query_settings", TimeUnit.HOURS.toMillis(2)));
                        PushSetting.getInstance().saveMapToProvider(toSave);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The same task is rescheduled whether or not the fetch succeeded, so polling continues
        // after failures.
        TaskScheduler.getInstance().schedule(this, PushSetting.getInstance().getProviderLong("interval_query_settings", TimeUnit.HOURS.toMillis(2)));
    }
}
