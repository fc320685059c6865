package com.bytedance.service.registry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import standin.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ServiceRegistryTest extends AppTest {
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

    @Test
    public void aServiceComesFromItsProxyOnceAndNotAtAllWithoutOne() {
        Greeter greeter = ServiceRegistry.get(Greeter.class);
        assertNotNull(greeter);
        assertSame(greeter, ServiceRegistry.get(Greeter.class));
        assertEquals(1, made.get());

        assertNull(ServiceRegistry.get(Unprovided.class));
        assertNull(ServiceRegistry.get(Unprovided.class));
    }
}
