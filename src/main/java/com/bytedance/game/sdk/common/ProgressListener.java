/*
 * Load callback typed to SdkListener that adds an onComplete event with no parameters.
 */
package com.bytedance.game.sdk.common;

import com.bytedance.game.sdk.internal.load.AdLoadCallback;

public interface ProgressListener extends AdLoadCallback<SdkListener> {
    void onComplete();
}
