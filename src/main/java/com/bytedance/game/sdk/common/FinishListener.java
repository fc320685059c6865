/*
 * Callback that each PayListener and LoginListener event receives, and is also an AdHolder.
 */
package com.bytedance.game.sdk.common;

import com.bytedance.game.sdk.internal.load.AdHolder;

public interface FinishListener extends AdHolder {
    void onFinish();
}
