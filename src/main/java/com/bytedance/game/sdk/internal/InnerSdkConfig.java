/*
 * Turns the public SdkConfig into the internal settings that the rest of the SDK reads through
 * SdkGlobals. Channel, debug mode, login platform id and IAP key are copied as given. The aid
 * string is passed to IdCipher.decrypt, and the result is parsed as JSON for the app id, app log
 * id, AppsFlyer dev key and app name. All fields are final and set once in the constructor.
 */
package com.bytedance.game.sdk.internal;

import android.util.Log;

import com.bytedance.game.sdk.SdkConfig;
import com.bytedance.game.sdk.internal.util.IdCipher;

import org.json.JSONObject;

public final class InnerSdkConfig {

    private final String appID;
    private final String channel;
    private final String appLogID;
    private final String afDevKey;
    private final boolean debugMode;
    private final String loginPlatformID;
    private final String iapKey;
    private final String appName;


    public InnerSdkConfig(SdkConfig sdkConfig) {
        this.channel = sdkConfig.getChannel();
        this.debugMode = sdkConfig.isDebugMode();
        this.loginPlatformID = sdkConfig.getLoginPlatformId();
        this.iapKey = sdkConfig.getIapKey();
        String appID = "";
        String appLogID = "";
        String afDevKey = "";
        String appName = "";
        // If decryption or parsing fails, the four decoded fields stay empty strings instead of
        // failing construction, so AppLog and AppsFlyer are later started with empty ids.
        try {
            String decoded = IdCipher.decrypt(sdkConfig.getAid());
            if (debugMode) {
                Log.d("GAME_SDK_LOG", "解密归一化id成功：" + decoded);
            }
            JSONObject jsonObject = new JSONObject(decoded);
            // optString returns an empty string for a missing key, so an absent entry also ends up
            // empty rather than throwing.
            appID = jsonObject.optString("app_id");
            appLogID = jsonObject.optString("applog_id");
            afDevKey = jsonObject.optString("af_dev_key");
            appName = jsonObject.optString("app_name");
        } catch (Exception e) {
            if (debugMode) {
                Log.d("GAME_SDK_LOG", "解密归一化id失败：" + e.getMessage());
            }
            e.printStackTrace();
        }
        this.appID = appID;
        this.appLogID = appLogID;
        this.afDevKey = afDevKey;
        this.appName = appName;
    }

    public String getAppID() {
        return appID;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppLogID() {
        return appLogID;
    }

    public String getAfDevKey() {
        return afDevKey;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public String loginPlatformID() {
        return loginPlatformID;
    }

    public String getIapKey() {
        return iapKey;
    }

    public String getAppName() {
        return appName;
    }
}
