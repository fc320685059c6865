/*
 * Stand-in for Vungle's load callback (com.vungle.warren).
 */
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface LoadAdCallback {
    void onAdLoad(String placement);

    void onError(String placement, VungleException exception);
}
