/*
 * Application that calls GameSdk.initialize on itself after super.onCreate has run.
 */
package com.bytedance.game.sdk;

import android.app.Application;

public class SdkApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        GameSdk.initialize(this);
    }
}
