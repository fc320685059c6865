/*
 * Contract for fetching the anti-addiction toggle and reporting it through a ResultCallback.
 */
package com.bytedance.game.sdk.internal.addiction;

import com.bytedance.game.sdk.callback.ResultCallback;

public interface AddictionCallback {
    void fetchConfig(ResultCallback callback);
}
