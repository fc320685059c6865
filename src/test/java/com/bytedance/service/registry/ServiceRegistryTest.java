/*
 * Checks ServiceRegistry.get, which finds a provider class named after the service interface with
 * __ServiceProxy appended and keeps the first instance it makes. The first test counts proxy calls
 * through the shared made counter to show that two gets cost one creation, and that an interface
 * without a proxy yields null each time. The second test uses two latches to hold the first caller
 * inside its proxy until a second caller is blocked on the registry's lock, then shows that both
 * callers receive the same object.
 */
package com.bytedance.service.registry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import standin.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ServiceRegistryTest extends AppTest {
    /**
     * Counts Greeter creations. Only Greeter__ServiceProxy increments it, so it stays at 1 however
     * many Greeter gets reuse the kept instance.
     */
    static final AtomicInteger made = new AtomicInteger();

    public interface Greeter {
    }

    /** The provider proxy the registry looks for by the service's name; each get() makes a new one. */
    public static class Greeter__ServiceProxy implements Provider<Greeter> {
        @Override
        public Greeter get() {
            made.incrementAndGet();
            return new Greeter() {
            };
        }
    }

    public interface Unprovided {
    }

    public interface Slow {
    }

    /**
     * Opened by the first caller once it is inside Slow__ServiceProxy.get.
     */
    static final CountDownLatch firstMakes = new CountDownLatch(1);
    /**
     * Opened by the test once the second caller is blocked, which lets the first caller finish
     * making its service.
     */
    static final CountDownLatch secondWaits = new CountDownLatch(1);

    /** Makes its service only once a second caller waits for the registry's lock. */
    public static class Slow__ServiceProxy implements Provider<Slow> {
        @Override
        public Slow get() {
            firstMakes.countDown();
            try {
                secondWaits.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return new Slow() {
            };
        }
    }

    @Test
    public void aServiceComesFromItsProxyOnceAndNotAtAllWithoutOne() {
        Greeter greeter = ServiceRegistry.get(Greeter.class);
        assertNotNull(greeter);
        assertSame(greeter, ServiceRegistry.get(Greeter.class));
        assertEquals(1, made.get());

        assertNull(ServiceRegistry.get(Unprovided.class));
        // The repeated call also returns null, so a missing proxy neither throws nor changes its
        // answer on repeat.
        assertNull(ServiceRegistry.get(Unprovided.class));
    }

    @Test
    public void twoCallersAtOnceGetTheSameService() throws Exception {
        FutureTask<Slow> first = new FutureTask<>(() -> ServiceRegistry.get(Slow.class));
        FutureTask<Slow> second = new FutureTask<>(() -> ServiceRegistry.get(Slow.class));
        Thread secondThread = new Thread(second);
        new Thread(first).start();
        firstMakes.await();
        secondThread.start();
        // The loop ends only when the second thread is BLOCKED on a monitor with ServiceRegistry
        // as its top frame. That means it is waiting for the lock the first caller holds while its
        // proxy runs. The state is polled every 5 ms.
        while (secondThread.getState() != Thread.State.BLOCKED
                || !secondThread.getStackTrace()[0].getClassName().equals(ServiceRegistry.class.getName())) {
            Thread.sleep(5);
        }
        secondWaits.countDown();
        // The 10-second bounds turn a deadlock into a test failure instead of a hang.
        assertSame(first.get(10, TimeUnit.SECONDS), second.get(10, TimeUnit.SECONDS));
    }
}
