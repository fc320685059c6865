/*
 * Stand-in for the push library's background executor (com.bytedance.common.push.utility.thread):
 * runs each task on a pool of daemon threads.
 */
package com.bytedance.common.push.utility.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncExecutor {
    private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "push-async");
        thread.setDaemon(true);
        return thread;
    });

    public static void submit(Runnable task) {
        executor.submit(task);
    }
}
