package com.bytedance.push.third.check;

import com.bytedance.push.third.IPushAdapter;

/**
 * Tells whether a push channel can be used on this device.
 */
public abstract class BasePushChecker {
    public abstract boolean isAvailable(IPushAdapter channel, int c);
}
