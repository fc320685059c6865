/*
 * Stand-in for the push library's thread pool (com.bytedance.common.push.utility.thread): runs
 * each task on a pool of daemon threads.
 */
package com.bytedance.common.push.utility.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PushThreadPool {
    private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "push-pool");
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
