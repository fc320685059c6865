/*
 * Stand-in for the maker's billing library (com.bytedance.pipo.billing), not the real one: the
 * app facts the game hands to billing. Only debug is read back (it turns the billing logs on).
 */
package com.bytedance.pipo.billing;

public class AppInfo {
    private int appId;
    private String appName;
    private String versionName;
    private String versionCode;
    private boolean debug;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }
}
