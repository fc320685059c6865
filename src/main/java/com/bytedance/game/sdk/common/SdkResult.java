/*
 * BaseResult with a public constructor and two shared constants: code 0 for success and 10002 when
 * there is no material.
 */
package com.bytedance.game.sdk.common;

import com.bytedance.game.sdk.internal.net.api.BaseResult;

public class SdkResult extends BaseResult {
    public static final SdkResult SUCCESS = new SdkResult(0, "success");
    public static final SdkResult NO_MATERIAL = new SdkResult(10002, "no material.");

    public SdkResult(int code, String msg) {
        super(code, msg);
    }
}
