package com.bytedance.game.sdk.common;

import android.app.Activity;

/**
 * loadRewardedVideo takes the same arguments as GameSdk.loadRewardedVideo: activity, ad code id and
 * pay listener.
 */
public interface ActivityHandler {
    void prepare(Activity activity);

    void loadRewardedVideo(Activity activity, String adCodeId, PayListener listener);
}
