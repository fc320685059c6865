/*
 * Stand-in for the AppsFlyer SDK (com.appsflyer), an ad-attribution service, not rebuilt: it keeps
 * the dev key, holds the started session while it waits for a customer id, and logs the session
 * once the id is set. Nothing leaves the machine.
 */
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String devKey;
    private boolean waitForCustomerUserId;
    private boolean sessionHeld;
    private String customerUserId;
    private int loggedSessions;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void waitForCustomerUserId(boolean wait) {
        waitForCustomerUserId = wait;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        return this;
    }

    public void start(Context context) {
        if (waitForCustomerUserId && customerUserId == null) {
            sessionHeld = true;
        } else {
            loggedSessions++;
        }
    }

    public void setCustomerIdAndLogSession(String customerUserId, Context context) {
        this.customerUserId = customerUserId;
        if (sessionHeld) {
            sessionHeld = false;
            loggedSessions++;
        }
    }

    /** Test hooks. */
    public String getDevKey() {
        return devKey;
    }

    public String getCustomerUserId() {
        return customerUserId;
    }

    public int getLoggedSessions() {
        return loggedSessions;
    }
}
