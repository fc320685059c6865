/*
 * Stand-in for Mintegral's init listener (com.mbridge.msdk.out).
 */
package com.mbridge.msdk.out;

public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail();
}
