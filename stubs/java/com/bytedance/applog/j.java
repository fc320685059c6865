/*
 * Stand-in for the AppLog library's init config (com.bytedance.applog.j): it keeps what it is given.
 */
package com.bytedance.applog;

public class j {
    public final String appId;
    public final String channel;
    public int uriConfig;
    public boolean autoStart;
    public boolean logEnabled;

    public j(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public j a(int uriConfig) {
        this.uriConfig = uriConfig;
        return this;
    }

    public j b(boolean autoStart) {
        this.autoStart = autoStart;
        return this;
    }

    public j a(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return this;
    }
}
