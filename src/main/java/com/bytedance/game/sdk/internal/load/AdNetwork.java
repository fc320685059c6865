/*
 * Contract for each ad network adapter. AdManager finds implementations through the router,
 * initializes them, keeps the successful ones by name and asks them for bidding tokens.
 */
package com.bytedance.game.sdk.internal.load;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.game.sdk.common.LoginListener;
import com.bytedance.game.sdk.common.PayListener;
import com.bytedance.game.sdk.common.ProgressListener;
import com.bytedance.game.sdk.internal.config.ad.MediaConfig;
import com.bytedance.sdk.router.ServiceMarker;

/**
 * 对不同的广告平台进行包装和接入，使用时对sdk内的广告平台进行动态扫描
 */
public interface AdNetwork extends ServiceMarker {

    /**
     * Used as the key in AdManager's network map and token map, so two networks with the same name
     * replace each other.
     */
    String getName();

    String getSdkVersion();

    /**
     * A null or empty result is left out of the token map.
     */
    @Nullable String getBiddingToken(@NonNull Context context);

    /**
     * A result code of 0 in the callback marks success; any other code keeps the network out of
     * the map.
     */
    void initialize(Activity activity, @NonNull AdNetworkInitCallback initCallback);

    void loadInterstitial(Activity activity, MediaConfig adInfo, LoginListener listener);

    void loadRewardedVideo(Activity activity, MediaConfig adInfo, PayListener listener);

    void loadBanner(Activity activity, MediaConfig adInfo, ProgressListener listener);

}
