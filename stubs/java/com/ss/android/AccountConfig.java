/*
 * Stand-in for the maker's account library (com.ss.android): the configuration the app hands to
 * AccountSdk.init, with only the members the project overrides.
 */
package com.ss.android;

import android.content.Context;

import com.bytedance.sdk.account.NetworkApi;
import com.bytedance.sdk.account.monitor.EventMonitor;
import com.ss.android.account.check.ConfigChecker;
import com.ss.android.account.session.SessionConfig;

public interface AccountConfig {
    String getHost();

    boolean isDebug();

    boolean isHttps();

    Context getApplicationContext();

    boolean isMultiProcess();

    ConfigChecker getConfigChecker();

    NetworkApi getNetworkApi();

    EventMonitor getEventMonitor();

    SessionConfig getSessionConfig();
}
