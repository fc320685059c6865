/*
 * Holds one shared set of executors for billing work: a single-thread executor, a fixed pool of
 * three threads for parallel tasks, and an executor that posts tasks to the Android main thread.
 * The only instance is built eagerly in the static initializer, so getInstance never returns null
 * and every caller shares the same threads.
 */
package com.bytedance.billing.executor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BillingExecutors {

    private static final BillingExecutors instance;
    private final Executor serialExecutor;
    private final Executor parallelExecutor;
    private final Executor mainExecutor;

    static {
        instance = new BillingExecutors();
    }

    private BillingExecutors(Executor serialExecutor, Executor parallelExecutor, Executor mainExecutor) {
        this.serialExecutor = serialExecutor;
        this.parallelExecutor = parallelExecutor;
        this.mainExecutor = mainExecutor;
    }

    /**
     * When more than three parallel tasks are submitted at once, the extra tasks wait in the
     * pool's queue.
     */
    private BillingExecutors() {
        this(Executors.newSingleThreadExecutor(),
                Executors.newFixedThreadPool(3),
                new MainThreadExecutor());
    }

    public static BillingExecutors getInstance() {
        return instance;
    }

    public Executor getParallelExecutor() {
        return parallelExecutor;
    }

    public Executor getMainExecutor() {
        return mainExecutor;
    }

    // Runs tasks on the Android main thread.
    private static class MainThreadExecutor implements Executor {

        /**
         * Bound to the main looper, so posted commands run in order on the UI thread whatever
         * thread calls execute.
         */
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            handler.post(command);
        }
    }

}
