/*
 * Exposes the AdManager singleton as an ActivityHandler, captured once when this class is loaded.
 */
package com.bytedance.game.sdk.internal.load;

import com.bytedance.game.sdk.common.ActivityHandler;

public class AdManagerHolder {
    private static ActivityHandler instance = AdManager.getInstance();

    public static ActivityHandler getInstance() {
        return instance;
    }
}
