/*
 * Stand-in for the AppLog analytics library (com.bytedance.applog), not the real SDK: it makes a
 * device id and an install id once, keeps them in the app's preferences, reports them to the
 * IDataObserver on the main thread, counts sessions and keeps the events it is given in memory.
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class AppLog {
    private static final List<Object[]> events = new ArrayList<>();
    private static IDataObserver observer;
    private static InitConfig config;
    private static String deviceId = "";
    private static String installId = "";
    private static int sessions;

    /** The device id; "" before init. */
    public static String getDid() {
        return deviceId;
    }

    /** The install id; "" before init. */
    public static String getIid() {
        return installId;
    }

    public static void addDataObserver(IDataObserver dataObserver) {
        observer = dataObserver;
    }

    /** OAID listener: this host has no OAID, so it is never called. */
    public static void setOaidObserver(IOaidObserver oaidObserver) {
    }

    /** Init: keeps the config, then makes or loads the ids and reports them on the main thread. */
    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        SharedPreferences prefs = context.getSharedPreferences("applog_stand_in", Context.MODE_PRIVATE);
        deviceId = prefs.getString("device_id", "");
        installId = prefs.getString("install_id", "");
        final String stored = deviceId;
        if (deviceId.isEmpty()) {
            SecureRandom random = new SecureRandom();
            deviceId = String.valueOf(1000000000000L + (random.nextLong() & Long.MAX_VALUE) % 9000000000000L);
            installId = String.valueOf(1000000000000L + (random.nextLong() & Long.MAX_VALUE) % 9000000000000L);
            prefs.edit().putString("device_id", deviceId).putString("install_id", installId).apply();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (observer != null) {
                    observer.onIdLoaded("", stored, "");
                    observer.onRemoteIdGet(true, "", deviceId, "", "", "", "");
                }
            }
        });
    }

    /** Session start (activity resumed). */
    public static void onResume(Activity activity) {
        sessions++;
    }

    /** Session end (activity paused). */
    public static void onPause(Activity activity) {
    }

    public static void onEventV3(String event, Object params) {
        record(event, params);
    }

    public static void onEventV3(String event, JSONObject params) {
        record(event, params);
    }

    private static synchronized void record(String event, Object params) {
        events.add(new Object[]{event, params});
        System.out.println("[applog] " + event + " " + params);
    }

    /** Test hook: the events received so far, each {name, params}. */
    public static synchronized List<Object[]> getEvents() {
        return new ArrayList<>(events);
    }

    /** Test hook: the init config and the session count. */
    public static InitConfig getConfig() {
        return config;
    }

    public static int getSessionCount() {
        return sessions;
    }
}
