/*
 * Receives one network's init outcome; AdManager stores the network only when the result code is
 * 0.
 */
package com.bytedance.game.sdk.internal.load;

import androidx.annotation.NonNull;

import com.bytedance.game.sdk.common.SdkResult;

public interface AdNetworkInitCallback {

    void onInitFinished(AdNetwork adNetwork, @NonNull SdkResult result);

}
