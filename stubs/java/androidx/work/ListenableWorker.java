/*
 * Stand-in for androidx.work's ListenableWorker (an AAR not on Maven Central): it holds the work's
 * input data and the Result type.
 */
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {
    private final WorkerParameters params;

    public ListenableWorker(Context appContext, WorkerParameters params) {
        this.params = params;
    }

    public final Data getInputData() {
        return params.inputData;
    }

    public static class Result {
        private static final Result SUCCESS = new Result();

        public static Result success() {
            return SUCCESS;
        }
    }
}
