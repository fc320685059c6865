/*
 * Stand-in for Vungle's play callback (com.vungle.warren.PlayAdCallback): onAdStart, onAdClick,
 * onAdRewarded and the three-argument onAdEnd are fired, onError on a failed play; the stand-in
 * fires no one-argument onAdEnd, onAdLeftApplication or onAdViewed.
 */
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface PlayAdCallback {
    void onAdStart(String placement);

    void onAdEnd(String placement, boolean completed, boolean clicked);

    void onError(String placement, VungleException exception);

    void onAdEnd(String placement);

    void onAdClick(String placement);

    void onAdRewarded(String placement);

    void onAdLeftApplication(String placement);

    void onAdViewed(String placement);
}
