package com.bytedance.sdk.router;

/**
 * Register callback, called when registry ready
 */
public interface RouterCallback {
    /**
     * Called synchronously from Router.register on the caller's thread.
     */
    void onReady(ComponentRegistry registry);
}
