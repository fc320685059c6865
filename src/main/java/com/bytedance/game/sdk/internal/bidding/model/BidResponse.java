package com.bytedance.game.sdk.internal.bidding.model;

import android.os.SystemClock;

import com.bytedance.game.sdk.internal.config.ad.MediaConfig;

/**
 * A bid answer: the winning network entry, valid for ttl seconds after it was received.
 */
public class BidResponse {

    public MediaConfig adConfig;
    private long expireAtMillis;

    public BidResponse(MediaConfig adConfig, long ttlSeconds) {
        this.adConfig = adConfig;
        expireAtMillis = SystemClock.elapsedRealtime() + ttlSeconds * 1000;
    }

    public boolean isExpired() {
        return SystemClock.elapsedRealtime() >= expireAtMillis;
    }
}
