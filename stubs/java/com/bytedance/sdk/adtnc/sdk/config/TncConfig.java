/*
 * Stand-in for the TNC library's config type (com.bytedance.sdk.adtnc.sdk.config.TncConfig).
 */
package com.bytedance.sdk.adtnc.sdk.config;

import android.content.Context;

public abstract class TncConfig {
    public abstract Context getContext();

    public abstract boolean isEnabled();

    public abstract String getAid();

    public abstract int getVersionCode();

    public abstract String[] getTncHosts();

    public abstract boolean isDebug();
}
