/*
 * Stand-in for the push library's settings store (com.ss.android.pushmanager.setting.PushSetting):
 * the alias and the saved values, kept in memory; the device and install ids are the ones the
 * AppLog stand-in made.
 */
package com.ss.android.pushmanager.setting;

import com.bytedance.applog.AppLog;

import java.util.HashMap;
import java.util.Map;

public class PushSetting {
    private static final PushSetting instance = new PushSetting();

    private final Map<String, Object> values = new HashMap<>();
    private String alias;

    public static PushSetting getInstance() {
        return instance;
    }

    public synchronized String getAlias() {
        return alias;
    }

    public synchronized void setAlias(String alias) {
        this.alias = alias;
    }

    public void getSSIDs(Map<String, String> out) {
        out.put("device_id", AppLog.getDid());
        out.put("install_id", AppLog.getIid());
    }

    public synchronized void saveMapToProvider(Map<String, Object> map) {
        values.putAll(map);
    }

    public synchronized long getProviderLong(String key, long defaultValue) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }
}
