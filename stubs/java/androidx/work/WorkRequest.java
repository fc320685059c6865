/*
 * Stand-in for androidx.work's WorkRequest (an AAR not on Maven Central): which worker to run, its
 * input data, its tags and how long to wait before it runs.
 */
package androidx.work;

import java.util.Set;

public abstract class WorkRequest {
    final Class<? extends ListenableWorker> workerClass;
    final Data inputData;
    final Set<String> tags;
    final long initialDelayMillis;

    WorkRequest(Class<? extends ListenableWorker> workerClass, Data inputData, Set<String> tags,
                long initialDelayMillis) {
        this.workerClass = workerClass;
        this.inputData = inputData;
        this.tags = tags;
        this.initialDelayMillis = initialDelayMillis;
    }
}
