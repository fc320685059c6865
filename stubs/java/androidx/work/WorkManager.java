/*
 * Stand-in for androidx.work's WorkManager (an AAR not on Maven Central), in memory only: it keeps
 * enqueued work and runs each request once after its delay on the main looper, unless its tag was
 * cancelled first. Nothing survives the process.
 */
package androidx.work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class WorkManager {
    private static WorkManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<WorkRequest> pending = new ArrayList<>();
    private final List<String> cancelledTags = new ArrayList<>();

    private WorkManager(Context context) {
        this.context = context;
    }

    /** One instance for the application (a new one when the application changes, as in tests). */
    public static synchronized WorkManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new WorkManager(app);
        }
        return instance;
    }

    public void enqueue(final WorkRequest request) {
        synchronized (pending) {
            pending.add(request);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    if (!pending.remove(request)) {
                        return;
                    }
                }
                runWork(request);
            }
        }, request.initialDelayMillis);
    }

    private void runWork(WorkRequest request) {
        try {
            Worker worker = (Worker) request.workerClass
                    .getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, new WorkerParameters(request.inputData));
            worker.doWork();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Drops every pending request that has this tag; work enqueued later still runs. */
    public void cancelAllWorkByTag(String tag) {
        synchronized (pending) {
            cancelledTags.add(tag);
            for (int i = pending.size() - 1; i >= 0; i--) {
                if (pending.get(i).tags.contains(tag)) {
                    pending.remove(i);
                }
            }
        }
    }

    /** Test hook: the tags cancelled so far, in order. */
    public List<String> getCancelledTags() {
        synchronized (pending) {
            return new ArrayList<>(cancelledTags);
        }
    }
}
