/*
 * Stand-in for the Pangle SDK's ad manager (com.bytedance.sdk.openadsdk): makes ad loaders and
 * hands out the bidding token.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    public String getBiddingToken() {
        return TTAdSdk.biddingToken();
    }
}
