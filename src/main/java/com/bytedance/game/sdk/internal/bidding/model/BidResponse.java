package com.bytedance.game.sdk.internal.bidding.model;

import android.os.SystemClock;

import com.bytedance.game.sdk.internal.config.ad.AdConfig3;

/**
 * A bid answer: the winning network entry, valid for ttl seconds after it was received.
 */
public class BidResponse {

    public AdConfig3 adConfig;
    private long expireAtMillis;

    public BidResponse(AdConfig3 adConfig, long ttlSeconds) {
        this.adConfig = adConfig;
        expireAtMillis = SystemClock.elapsedRealtime() + ttlSeconds * 1000;
    }

    public boolean isExpired() {
        return SystemClock.elapsedRealtime() >= expireAtMillis;
    }
}
