/*
 * Stand-in for the TNC host-config library (com.bytedance.sdk.adtnc): it keeps the config it is
 * given; it fetches nothing.
 */
package com.bytedance.sdk.adtnc;

import com.bytedance.sdk.adtnc.sdk.config.TncConfig;

public class TncSdk {
    private static final TncSdk instance = new TncSdk();
    private TncConfig config;

    public static TncSdk getInstance() {
        return instance;
    }

    public void init(TncConfig config) {
        this.config = config;
    }

    /** Test hook. */
    public TncConfig getConfig() {
        return config;
    }
}
