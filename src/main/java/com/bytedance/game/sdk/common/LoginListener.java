/*
 * Load callback typed to FinishListener whose open, close and error events each receive that
 * event's FinishListener.
 */
package com.bytedance.game.sdk.common;

import com.bytedance.game.sdk.internal.load.AdLoadCallback;

public interface LoginListener extends AdLoadCallback<FinishListener> {
    void onOpen(FinishListener finishListener);

    void onClose(FinishListener finishListener);

    void onError(FinishListener finishListener);
}
