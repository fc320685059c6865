/*
 * Common contract for a loaded ad: its slot config, a validity check and teardown.
 */
package com.bytedance.game.sdk.internal.load;

import com.bytedance.game.sdk.internal.config.ad.MediaConfig;

public interface AdHolder {

    MediaConfig getAdInfo();

    boolean isValid();

    void destroy();
}
