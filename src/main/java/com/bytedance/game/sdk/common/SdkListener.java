/*
 * Adds nothing to AdHolder; it is the type that ProgressListener's load callback is declared with.
 */
package com.bytedance.game.sdk.common;

import com.bytedance.game.sdk.internal.load.AdHolder;

public interface SdkListener extends AdHolder {

}
