/*
 * Outcome of a backend call: the parsed value, or a code with a message.
 */
package com.bytedance.game.sdk.internal.net.api;

public interface BidRequestCallback<T> {
    void onSuccess(T result);

    void onFailure(int code, String message);
}
