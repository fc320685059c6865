/*
 * Stand-in for the maker's token library (com.ss.android.token): which hosts carry tokens, whether
 * tokens are on, and the refresh interval (kept, unused: the stand-in refreshes nothing itself).
 */
package com.ss.android.token;

import java.util.ArrayList;
import java.util.List;

public class TokenConfig {
    long updateInterval;
    List<String> hosts = new ArrayList<>();
    boolean enabled;

    public TokenConfig setUpdateInterval(long updateInterval) {
        this.updateInterval = updateInterval;
        return this;
    }

    public TokenConfig setHosts(List<String> hosts) {
        this.hosts = new ArrayList<>(hosts);
        return this;
    }

    public TokenConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
