/*
 * Result callback for an ad load, which gets either a loaded holder or an error result.
 */
package com.bytedance.game.sdk.internal.load;

import com.bytedance.game.sdk.common.SdkResult;

public interface AdLoadCallback<T extends AdHolder> {

    void onLoaded(AdHolder holder);

    void onError(SdkResult error);

}
