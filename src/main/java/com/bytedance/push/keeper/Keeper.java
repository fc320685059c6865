package com.bytedance.push.keeper;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bytedance.common.push.utility.config.PushConfig;

/**
 * The optional keep-alive implementation that KeeperManager looks up by reflection.
 */
public interface Keeper {
    void startKeepAlive(Context context, PushConfig pushConfig);

    boolean checkKeeperAlive(Context context, String latestVersionCode) throws PackageManager.NameNotFoundException;

    void releaseKeeper(Context context);

    boolean isKeepAliveEnabled();
}
