/*
 * Checks that UgBusProvider takes its token and tag names from whichever IUgService is registered
 * on UgBus when each call is made. The helper service answers fetchTags on a thread of its own, so
 * getTags has to wait for the callback. tags() runs getTags on another thread with a 15-second
 * bound, so a wait that never ends fails the test instead of hanging it. Registering null, then a
 * service with two tags, then a failing service covers the no-service, success and error cases in
 * turn.
 */
package com.bytedance.push.tags;

import com.ss.android.ug.bus.UgBus;
import com.ss.android.ug.bus.service.IUgService;
import com.ss.android.ug.bus.service.UgData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import standin.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UgBusProviderTest extends AppTest {

    /** A UG service that answers the tags later on a thread of its own. */
    private static IUgService service(List<UgData.Tag> tags) {
        return new IUgService() {
            @Override
            public String fetchToken() {
                return "ug-token";
            }

            @Override
            public void fetchTags(Callback callback) {
                // Answering on a separate thread means the callback arrives after fetchTags has
                // returned, so the provider cannot rely on a synchronous answer.
                new Thread(() -> {
                    // A null list selects the error callback; any other list is passed through
                    // unchanged.
                    if (tags == null) {
                        callback.onError();
                    } else {
                        callback.onSucc(tags);
                    }
                }).start();
            }
        };
    }

    private static List<String> tags(UgBusProvider provider) throws Exception {
        return CompletableFuture.supplyAsync(provider::getTags).get(15, TimeUnit.SECONDS);
    }

    @Test
    public void tokenAndTagsComeFromTheUgService() throws Exception {
        UgBusProvider provider = new UgBusProvider();
        // With null registered, both getters return null right away, so these calls are made
        // directly without a timeout.
        UgBus.register(IUgService.class, null);
        assertNull(provider.getToken());
        assertNull(provider.getTags());

        UgBus.register(IUgService.class, service(Arrays.asList(new UgData.Tag("payer"), new UgData.Tag("night_owl"))));
        assertEquals("ug-token", provider.getToken());
        assertEquals(Arrays.asList("payer", "night_owl"), tags(provider));

        // an error answer still ends the wait, with no tags
        UgBus.register(IUgService.class, service(null));
        assertEquals(Collections.emptyList(), tags(provider));
    }
}
