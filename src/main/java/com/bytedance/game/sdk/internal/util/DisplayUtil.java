/*
 * Converts density-independent pixels to device pixels using the system display density.
 */
package com.bytedance.game.sdk.internal.util;

import android.content.res.Resources;

public class DisplayUtil {
    public static int dpToPx(float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 is 27.5, which gives 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
