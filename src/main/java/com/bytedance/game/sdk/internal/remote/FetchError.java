package com.bytedance.game.sdk.internal.remote;

import com.bytedance.game.sdk.internal.net.api.BaseResult;

/**
 * Lets a failed fetch go through the same onResult as a successful ToggleState.
 */
public class FetchError extends BaseResult {
    public FetchError(int code, String msg) {
        super(code, msg);
    }
}
