/*
 * Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib), not the engine: no native
 * library, no GL view. It keeps the running activity as the engine's context, and runs the
 * engine-thread tasks in order on the main looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    private static Context sContext;
    private final Handler glThread = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public void runOnGLThread(Runnable runnable) {
        glThread.post(runnable);
    }
}
