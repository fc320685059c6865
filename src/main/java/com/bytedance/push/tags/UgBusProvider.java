package com.bytedance.push.tags;

import com.bytedance.push.interfaces.TokenProvider;
import com.ss.android.ug.bus.UgBus;
import com.ss.android.ug.bus.service.IUgService;
import com.ss.android.ug.bus.service.UgData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * TokenProvider backed by the UgBus IUgService; both methods return null when that service is not
 * available, and getTags also when its wait is interrupted.
 */
public class UgBusProvider implements TokenProvider {
    @Override
    public String getToken() {
        IUgService ugService = UgBus.getService(IUgService.class);
        if (ugService == null){
            return null;
        }
        return ugService.fetchToken();
    }

    @Override
    public List<String> getTags() {
        IUgService ugService = UgBus.getService(IUgService.class);
        if (ugService == null){
            return null;
        }
        // Blocks the calling thread until fetchTags reports back through one of the callbacks.
        final CountDownLatch latch = new CountDownLatch(1);
        final List<String> tags = new ArrayList<>();
        ugService.fetchTags(new IUgService.Callback() {
            @Override
            public void onSucc(List<UgData.Tag> list) {
                if (list != null) {
                    for (UgData.Tag tag : list) {
                        tags.add(tag.getTagName());
                    }
                }
                latch.countDown();
            }

            // Must count down on error as well, or await would never return.
            public void onError() {
                latch.countDown();
            }
        });

        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // The interrupt is kept for the caller, and the tags, which may still be filling, are
            // not handed out.
            Thread.currentThread().interrupt();
            return null;
        }
        return tags;
    }
}
