/*
 * Checks the task that fetches push settings. It hands the settings and the application context to
 * a listener, stores interval_query_settings, and schedules its next run on the main looper. The
 * delay is the interval stored before the fetch, or two hours when none is stored. The go
 * semaphore holds each listener call until the test releases it, so the schedule can be read
 * before the new interval is stored. A failed fetch calls no listener and leaves the stored
 * interval unchanged.
 */
package com.bytedance.push.alias;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.ss.android.message.AppProvider;
import com.ss.android.pushmanager.app.CommonConfig;
import com.ss.android.pushmanager.setting.PushSetting;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

import standin.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsSyncTaskTest extends AppTest {
    private static final String PATH = "/service/settings/v3/";
    /**
     * 2 × 60 × 60 × 1000 = 7,200,000 ms, the delay used when no interval is stored.
     */
    private static final long TWO_HOURS = 7200000L;
    private final List<JSONObject> updates = Collections.synchronizedList(new ArrayList<>());
    private final List<Context> contexts = Collections.synchronizedList(new ArrayList<>());
    // the listener holds the fetch until the test has seen the schedule, so the store comes after
    private final Semaphore go = new Semaphore(0);

    @Before
    public void setUpPush() {
        AppProvider.setApp(RuntimeEnvironment.getApplication());
        CommonConfig.setProvider(() -> Collections.singletonMap("aid", "1128"));
    }

    private SettingsSyncTask task() {
        return new SettingsSyncTask((context, settings) -> {
            contexts.add(context);
            updates.add(settings);
            // Each fetch blocks here until the test releases one permit.
            go.acquireUninterruptibly();
        });
    }

    private static long interval() {
        // Returns -1 when no interval is stored.
        return PushSetting.getInstance().getProviderLong("interval_query_settings", -1);
    }

    private long nextRunIn() {
        // The time until the main looper's next scheduled task, which is expected to be the task's
        // own rerun.
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    @Test
    public void settingsReachTheListenerAndTheTaskRunsAgainAfterTheStoredInterval() throws Exception {
        server.push.settings = new JSONObject().put("interval_query_settings", 600000).put("sound", true);
        task().run();
        // scheduled with the interval stored before this fetch: none, so two hours
        assertEquals(TWO_HOURS, nextRunIn());
        go.release();
        // The new interval is stored only after the listener returns, so the wait follows the
        // release.
        waitFor(() -> interval() == 600000L);
        assertTrue(updates.get(0).getBoolean("sound"));
        assertSame(RuntimeEnvironment.getApplication(), contexts.get(0));
        // Both the caller name and the aid from the common params travel in the query.
        assertEquals("push", server.requests(PATH).get(0).query.get("caller_name"));
        assertEquals("1128", server.requests(PATH).get(0).query.get("aid"));

        // at its time it runs again and is next due after the interval the first fetch stored;
        // this answer has no interval, so two hours are stored
        server.push.settings = new JSONObject().put("sound", false);
        // Runs the scheduled rerun, whose own rerun is then due after the 600000 stored by the
        // first fetch.
        shadowOf(Looper.getMainLooper()).runToNextTask();
        assertEquals(600000L, nextRunIn());
        go.release();
        // An answer with no interval stores TWO_HOURS.
        waitFor(() -> interval() == TWO_HOURS);
        assertFalse(updates.get(1).getBoolean("sound"));
    }

    @Test
    public void aFailedFetchReachesNoListenerAndKeepsTheInterval() throws Exception {
        // Whatever an earlier run left stored, or -1.
        long stored = interval();
        server.failNext(PATH, 500, 1);
        task().run();
        waitFor(() -> server.requests(PATH).size() == 1);
        // The idle after the request gives a late listener call time to show up.
        idle(200);
        assertEquals(0, updates.size());
        assertEquals(stored, interval());
    }
}
