/*
 * Holds SDK settings as static fields that stay empty until init copies the channel, app id and ad
 * unit id from string resources and sets the debug flag only if its resource reads exactly "true".
 */
package org.cocos2dx.javascript.sdk;

import android.app.Activity;

import com.inkflame.ollie.android.overseas.R;

public class OhayooConfig {
    public static boolean APP_DEBUG = false;
    public static String APP_CHANNEL = "";
    public static String APP_AID = "";
    public static String APP_NAME = "";
    public static String AD_CODE_ID = "";

    public static void init(Activity app){
        APP_CHANNEL =  app.getResources().getString(R.string.game_sdk_channel); // 渠道字段
        APP_AID = app.getResources().getString(R.string.game_sdk_aid);
        AD_CODE_ID = app.getResources().getString(R.string.AD_CODE_ID);
        APP_DEBUG =  app.getResources().getString(R.string.game_sdk_debug_mode).equals("true");
    }
}
