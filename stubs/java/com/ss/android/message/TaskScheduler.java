/*
 * Stand-in for the push library's task scheduler (com.ss.android.message.TaskScheduler): runs a
 * task once after the delay, on the main looper.
 */
package com.ss.android.message;

import android.os.Handler;
import android.os.Looper;

public class TaskScheduler {
    private static final TaskScheduler instance = new TaskScheduler();

    private Handler handler;

    public static TaskScheduler getInstance() {
        return instance;
    }

    public synchronized void schedule(Runnable task, long delayMillis) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(task, delayMillis);
    }
}
