package com.bytedance.game.sdk.common;

import com.bytedance.game.sdk.internal.load.AdLoadCallback;

/**
 * GameSdk.loadRewardedVideo takes this type; each pay event receives a FinishListener.
 */
public interface PayListener extends AdLoadCallback<FinishListener> {
    void onStart(FinishListener finishListener);

    void onSuccess(FinishListener finishListener);

    void onFailure(FinishListener finishListener);

    void onCancel(FinishListener finishListener);
}
