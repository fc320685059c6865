/*
 * Checks that KeeperManager forwards its calls to AKeeperImpl when present is true. When present
 * is false, it reports alive and enabled and does nothing. AKeeperImpl's static present flag and
 * its calls and contexts lists are shared by both tests, so the second test restores all three in
 * finally. Calls made from the main thread are awaited because the start runs on the push thread
 * pool.
 */
package com.bytedance.push.keeper;

import android.app.Activity;
import android.app.Application;

import com.a.b.AKeeperImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KeeperManagerTest extends AppTest {

    private static KeeperManager manager() {
        // The manager is built from a fresh Activity, yet the implementation is expected to
        // receive the Application.
        return KeeperManager.getInstance(Robolectric.buildActivity(Activity.class).get());
    }

    @Test
    public void withoutAKeepAliveImplementationChecksPassAndCallsDoNothing() throws Exception {
        // inst() gives none: the same null the lookup gives when the class is absent
        AKeeperImpl.present = false;
        KeeperManager manager = manager();
        // With no implementation, both checks report true.
        assertTrue(manager.checkKeeperAlive("2"));
        assertTrue(manager.isKeepAliveEnabled());
        manager.startKeepAlive();
        manager.releaseKeeper();
        idle(100);
        assertTrue(AKeeperImpl.calls.isEmpty());
    }

    @Test
    public void callsReachThePresentImplementationWithTheApplication() throws Exception {
        AKeeperImpl.present = true;
        try {
            KeeperManager manager = manager();
            // With one present, its false answers come through unchanged.
            assertFalse(manager.checkKeeperAlive("2"));
            assertFalse(manager.isKeepAliveEnabled());
            manager.releaseKeeper();
            // from the main thread, the start goes through the push thread pool
            manager.startKeepAlive();
            waitFor(() -> AKeeperImpl.calls.size() == 4);
            // The calls are recorded in the order made, and the start entry names push-pool, the
            // pool it ran through.
            assertEquals(Arrays.asList("check 2", "enabled", "release", "start push-pool"), AKeeperImpl.calls);
            // Every context handed over is the Application, not the Activity.
            for (Object context : AKeeperImpl.contexts) {
                assertTrue(context instanceof Application);
            }
        } finally {
            AKeeperImpl.present = false;
            AKeeperImpl.calls.clear();
            AKeeperImpl.contexts.clear();
        }
    }
}
