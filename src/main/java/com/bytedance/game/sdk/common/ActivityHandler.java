package com.bytedance.game.sdk.common;

import android.app.Activity;

/**
 * start takes the same arguments as GameSdk.login: activity, userId and pay listener.
 */
public interface ActivityHandler {
    void prepare(Activity activity);

    void start(Activity activity, String userId, PayListener listener);
}
