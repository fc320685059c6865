/*
 * Immutable code and message pair. The two constants are shared, ready-made failures. BidRequester
 * reports a missing bid under REQUEST_FAILED's code 30001, paired with a message of its own.
 */
package com.bytedance.game.sdk.internal.net.api;

import com.bytedance.game.sdk.adapter.AdapterInfo;

/**
 * A code and its message, handed to every callback that takes an AdapterInfo.
 */
public class BaseResult implements AdapterInfo {
    public static final BaseResult REQUEST_FAILED = new BaseResult(30001, "Request failed.");
    public static final BaseResult DEVICE_ID_MISSING = new BaseResult(30002, "Device id is empty.");

    private final int code;
    private final String message;

    public BaseResult(int code, String msg) {
        this.code = code;
        this.message = msg;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
