/*
 * Stand-in for the push library's result callback (com.bytedance.push.ICallback).
 */
package com.bytedance.push;

public interface ICallback {
    void onMessage(int statusCode, String message);
}
