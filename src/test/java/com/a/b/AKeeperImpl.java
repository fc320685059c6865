package com.a.b;

import android.content.Context;

import com.bytedance.common.push.utility.config.PushConfig;
import com.bytedance.push.keeper.Keeper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A keep-alive implementation for tests, found by KeeperManager under this name. inst() gives none
 * until a test sets `present`; each call is recorded with its context, the start with its
 * thread.
 */
public class AKeeperImpl implements Keeper {
    public static volatile boolean present;
    public static final List<String> calls = new CopyOnWriteArrayList<>();
    public static final List<Context> contexts = new CopyOnWriteArrayList<>();

    public static Keeper inst() {
        return present ? new AKeeperImpl() : null;
    }

    private void record(String call, Context context) {
        calls.add(call);
        contexts.add(context);
    }

    @Override
    public void startKeepAlive(Context context, PushConfig pushConfig) {
        record("start " + Thread.currentThread().getName(), context);
    }

    @Override
    public boolean checkKeeperAlive(Context context, String latestVersionCode) {
        record("check " + latestVersionCode, context);
        return false;
    }

    @Override
    public void releaseKeeper(Context context) {
        record("release", context);
    }

    @Override
    public boolean isKeepAliveEnabled() {
        calls.add("enabled");
        return false;
    }
}
