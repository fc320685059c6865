/*
 * Starts the push service for the given application.
 */
package com.bytedance.game.sdk.push;

import android.app.Application;

public interface PushService {
    void init(Application application);
}
