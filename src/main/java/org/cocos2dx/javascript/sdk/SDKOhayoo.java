/*
 * Entry point for the game SDK, built as a lazily created singleton. Its init starts GameSdk,
 * prepares the pay and login helpers, requests storage permission and pushes channel and debug
 * flags into JavaScript. Guest login runs only from the SDK's ready callback. Every call into
 * JavaScript is queued with runOnGLThread and evaluated through Cocos2dxJavascriptJavaBridge, and
 * that is how results reach the game scripts. logEvent forwards analytics events, and
 * getPrivacyConfig reports the anti-addiction toggle back to the scripts.
 */
package org.cocos2dx.javascript.sdk;

import android.os.Build;

import com.bytedance.game.sdk.GameSdk;
import com.bytedance.game.sdk.adapter.AdapterInfo;
import com.bytedance.game.sdk.callback.ResultCallback;
import com.bytedance.game.sdk.callback.ToggleState;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class SDKOhayoo {

    private static SDKOhayoo mInstace;

    public static SDKOhayoo getInstance() {
        if (mInstace == null) mInstace = new SDKOhayoo();
        return mInstace;
    }

    public void init() {
        System.out.println("---------> gameInit");
        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();

        // 初始化SDK，成功后登录
        GameSdk.initActivity(activity, new GameSdk.ReadyCallback() {
			@Override
			public void onReady() {
                System.out.println("---------> onInitSuccess");
                SDKOhayooLogin.getInstance().login();
			}
        });
        SDKOhayooPay.getInstance().init();
        SDKOhayooLogin.getInstance().init();
        this.requestPermissionsIfNecessary();
        // The channel resource decides the flags. "jrtt" sets official to 0. Any other value sets
        // official and overseas to 1 and sets GLOBAL._isRealNameValid to 1.
        if(OhayooConfig.APP_CHANNEL.equals("jrtt")) {
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("Property.contact = false; Property.official = 0; Property.oneSDK = 0;");
                }
            });
        }else{
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("Property.contact = false;" +
                        "Property.official = 1;" +
                        "Property.oneSDK = 0;" +
                        "Property.overseas = 1;"+
                        "GLOBAL._isRealNameValid = 1;");
                }
            });
        }
        // Config.debug is switched on only when game_sdk_debug_mode reads "true"; otherwise the
        // scripts keep their own value.
        if(OhayooConfig.APP_DEBUG) {
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("Config.debug = true;");
                }
            });
        }
    }
    // 记录自定义事件
    public void logEvent(String type, Map<String, Object> data){
        // The map is wrapped with JSONObject's map constructor and then logged through the
        // JSONObject overload.
        this.logEvent(type, new JSONObject(data));
    }
    // 记录自定义事件
    public void logEvent(String type, JSONObject data){
        // Every event is preceded by an "eventtime" event holding whole seconds, so 1,234,567 ms
        // becomes 1,234.
        GameSdk.getEventTracker().trackEvent("eventtime", System.currentTimeMillis()/1000L);
        GameSdk.getEventTracker().trackEventJson(type , data);
    }
    /** 通知JS层退出游戏 */
    public void exitSample(){
        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("Manager.Main.exit();");
            }
        });
    }

    private void requestPermissionsIfNecessary() {
        String[] PERMISSIONS_STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        // Runtime permission requests exist only from API 23, so earlier versions ask for nothing.
        // The answer comes back to the activity's onRequestPermissionsResult with request code
        // 2048.
        if(Build.VERSION.SDK_INT >= 23) {
            Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
            activity.requestPermissions(PERMISSIONS_STORAGE, 2048);
        }
    }

    // 重新启动游戏
    public void gameRestart(){
    }
    // 获取系统邮件
    public void getMail(){
    }
    // 系统邮件回调
    public void ackMail(int id){
    }
    // 礼包码兑换
    public void exchangeCode(String code){
    }
    public void getPrivacyConfig() {
        // SDKOhayooLogin.init calls this. The activity is captured here so the callback can post
        // to its GL thread.
        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
		GameSdk.fetchAntiAddictionConfig(new ResultCallback() {
			@Override
			public void onResult(ToggleState state) {
                // Writes agreement = 1 to JS only when state.getEnabled() is false. Nothing is
                // written when it is true or when the error callback runs.
                if (!state.getEnabled()) {
                    activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("Manager.Main.setSave(`agreement`, 1);");
                        }
                    });
                }
            }

            @Override
            public void onResult(AdapterInfo error) {
            }
		});
    }
    // 邀请码绑定
    public void invitationBinding(String code){
    }
    // 应用评分
    public void requestReview(){
        GameSdk.requestReview((Cocos2dxActivity) Cocos2dxActivity.getContext());
    }
}
