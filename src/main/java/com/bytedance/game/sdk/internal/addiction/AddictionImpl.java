/*
 * Implements the anti-addiction fetch as a lazily created singleton. fetchConfig passes a
 * BidRequestCallback to RemoteConfigFetcher.fetch and turns its outcome into one ResultCallback
 * result: a ToggleState on success or a FetchError on failure.
 */
package com.bytedance.game.sdk.internal.addiction;

import com.bytedance.game.sdk.internal.antiaddiction.AntiAddictionConfig;
import com.bytedance.game.sdk.internal.remote.FetchError;
import com.bytedance.game.sdk.internal.remote.RemoteConfigFetcher;
import com.bytedance.game.sdk.internal.net.api.BidRequestCallback;
import com.bytedance.game.sdk.callback.ResultCallback;
import com.bytedance.game.sdk.callback.ToggleState;

class AddictionImpl implements AddictionCallback {

    private static AddictionImpl instance;


    private AddictionImpl() {
    }

    public static AddictionCallback getInstance() {
        if (instance == null) {
            // Locks on the interface class rather than AddictionImpl. The second null check stops
            // two threads that both passed the first check from each creating an instance.
            synchronized (AddictionCallback.class) {
                if (instance == null) {
                    instance = new AddictionImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void fetchConfig(final ResultCallback callback) {
        // A null callback returns before any request is made, because there would be nowhere to
        // deliver the result.
        if (callback == null) {
            return;
        }
        // 请求配置
        RemoteConfigFetcher.fetch(new BidRequestCallback<AntiAddictionConfig>() {
            @Override
            public void onSuccess(AntiAddictionConfig result) {
                callback.onResult(new ToggleState(result.isEnabled()));
            }

            @Override
            public void onFailure(int code, String message) {
                // Passes the code and message through unchanged, so callers see the FetchError
                // code that RemoteConfigFetcher chose.
                callback.onResult(new FetchError(code, message));
            }
        });
    }
}
