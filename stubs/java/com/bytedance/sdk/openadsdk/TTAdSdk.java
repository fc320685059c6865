/*
 * Stand-in for the maker's Pangle ad SDK (com.bytedance.sdk.openadsdk), never the real one: init
 * keeps the config; once initialised with an app id, loads fill on the main looper, a show runs
 * shown, reward (rewarded video) and closed, and the bidding token is a token made at init.
 * Test hooks: failNextLoad, clickNextShow, refuseNextReward.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();
    private static TTAdConfig config;
    private static String biddingToken;
    private static boolean failNextLoad;
    private static boolean clickNextShow;
    private static boolean refuseNextReward;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        biddingToken = TextUtils.isEmpty(adConfig.appId) ? null : UUID.randomUUID().toString();
    }

    public static TTAdManager getAdManager() {
        return manager;
    }

    /** Test hook: the next load reports no fill. */
    public static void failNextLoad() {
        failNextLoad = true;
    }

    /** Test hook: the next show is clicked. */
    public static void clickNextShow() {
        clickNextShow = true;
    }

    /** Test hook: the next rewarded show's reward verification fails. */
    public static void refuseNextReward() {
        refuseNextReward = true;
    }

    static String biddingToken() {
        return biddingToken;
    }

    static String loadError() {
        if (biddingToken == null) {
            return "sdk not initialised with an app id";
        }
        if (failNextLoad) {
            failNextLoad = false;
            return "no fill";
        }
        return null;
    }

    static boolean takeClick() {
        boolean click = clickNextShow;
        clickNextShow = false;
        return click;
    }

    static boolean takeRewardVerified() {
        boolean verified = !refuseNextReward;
        refuseNextReward = false;
        return verified;
    }
}
