/*
 * Stand-in for androidx.work's Worker (an AAR not on Maven Central): work done synchronously by
 * doWork(), which the WorkManager stand-in calls on the main looper.
 */
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {

    public Worker(Context appContext, WorkerParameters params) {
        super(appContext, params);
    }

    public abstract Result doWork();
}
