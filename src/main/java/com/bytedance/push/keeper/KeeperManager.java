/*
 * Keeps one process-wide object that forwards keep-alive calls to an optional Keeper
 * implementation. The implementation is looked up by reflection on every call, and the class holds
 * no lookup result. When no implementation is found, start and release do nothing, while
 * checkKeeperAlive and isKeepAliveEnabled both return true.
 */
package com.bytedance.push.keeper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.bytedance.common.push.utility.config.PushConfig;

public class KeeperManager {

    private static volatile KeeperManager instance;

    private final Context appContext;
    private final PushConfig pushConfig;

    private KeeperManager(Context context) {
        // Only the first caller's context is used, because later getInstance calls return the
        // existing instance.
        appContext = context.getApplicationContext();
        pushConfig = com.ss.android.message.MessageContext.getInstance().getPushConfig();
    }

    public static KeeperManager getInstance(Context context) {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (KeeperManager.class) {
                if (instance == null) {
                    instance = new KeeperManager(context);
                }
            }
        }
        return instance;
    }

    // Optional implementation looked up by reflection; null when it is not present
    private synchronized Keeper loadKeeperImpl() {
        try {
            Class<?> keeperClass = Class.forName(
                    "com.a.b.AKeeperImpl");
            // Invokes the static inst method. For a static method the receiver passed to invoke is
            // ignored, and any failure here is swallowed into a null return.
            return (Keeper) keeperClass.getMethod("inst").invoke(keeperClass);
        } catch (Throwable ignored) {
        }
        return null;
    }

    public void startKeepAlive() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Keeper keeperImpl = loadKeeperImpl();
                if (keeperImpl != null) {
                    keeperImpl.startKeepAlive(appContext, pushConfig);
                }
            }
        };

        // On the main thread, the reflective lookup and the start are moved to PushThreadPool; on
        // any other thread they run inline.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            com.bytedance.common.push.utility.thread.PushThreadPool.execute(runnable);
        } else {
            runnable.run();
        }
    }

    public boolean checkKeeperAlive(String latestVersionCode) throws PackageManager.NameNotFoundException {
        Keeper keeperImpl = loadKeeperImpl();
        if (keeperImpl != null) {
            return keeperImpl.checkKeeperAlive(appContext, latestVersionCode);
        }
        return true;
    }

    public void releaseKeeper() {
        Keeper keeperImpl = loadKeeperImpl();
        if (keeperImpl != null) {
            keeperImpl.releaseKeeper(appContext);
        }
    }

    public boolean isKeepAliveEnabled() {
        Keeper keeperImpl = loadKeeperImpl();
        if (keeperImpl != null) {
            return keeperImpl.isKeepAliveEnabled();
        }
        return true;
    }
}
