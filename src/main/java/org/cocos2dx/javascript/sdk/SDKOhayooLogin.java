/*
 * Handles accounts through the SDK's account service as a lazily created singleton. init
 * configures the service, sends empty server and user ids as extra params, then asks SDKOhayoo for
 * the privacy config. login performs a guest login and is started from SDKOhayoo's ready callback,
 * while switchAccount and visitorBindAccount use loginFacebook and bindFacebook. Each success
 * writes GLOBAL.isVisitor and GLOBAL.openId into JavaScript, and each error raises an Alert event
 * with "code,message". All of this runs on the GL thread, with values passed through
 * escapeTemplate.
 */
package org.cocos2dx.javascript.sdk;

import com.bytedance.game.sdk.account.User;
import com.bytedance.game.sdk.account.AccountServiceHolder;
import com.bytedance.game.sdk.account.LoginCallback;
import com.bytedance.game.sdk.adapter.AdapterInfo;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * 登陆模块
 */
public class SDKOhayooLogin {

    private static SDKOhayooLogin mInstace;

    public static SDKOhayooLogin getInstance() {
        if (mInstace == null) mInstace = new SDKOhayooLogin();
        return mInstace;
    }

    private boolean _isRealNameValid = false;
    private boolean _isAdult = false;

    public SDKOhayooLogin() {
        
    }
    public boolean isAdult(){
        return _isAdult;
    }

    /** 转义后放入JS模板字符串 */
    private static String escapeTemplate(Object value) {
        // Escapes a value for a JS backtick string. Backslashes go first so the ones added next
        // are not doubled, then backticks, then "${" to block interpolation. For example, a`b
        // becomes a\`b, but escaping backslashes last would give a\\`b, where the backtick ends
        // the literal. Null is written as "null".
        return String.valueOf(value).replace("\\", "\\\\").replace("`", "\\`").replace("${", "\\${");
    }

    public void init() {
        final Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        AccountServiceHolder.getService().init();
        AccountServiceHolder.getService().setExtraParams(new HashMap<String, String>() {{
            put("server_id", ""); //区服id
            put("user_unique_id", ""); //游戏用户唯一id
        }});
        SDKOhayoo.getInstance().getPrivacyConfig();
    }
    // 实名认证
    public void realNameAuth(){
        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
    }
    // 切换账号
    public void switchAccount(){
        final Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        // On success, openId is replaced before switchAccountSuccess tells the scripts that the
        // account changed.
        AccountServiceHolder.getService().loginFacebook(activity, "APP_CLOUD_FACEBOOK",  new LoginCallback() {
            @Override
            public void onSuccess(final User user) {
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("GLOBAL.isVisitor = 0 ;");
                        // openId is written inside a backtick literal, so escapeTemplate keeps an
                        // id containing ` or ${ from breaking the statement.
                        Cocos2dxJavascriptJavaBridge.evalString("GLOBAL.openId = `" + escapeTemplate(user.sdkAccountId) + "` ;");
                        Cocos2dxJavascriptJavaBridge.evalString("Manager.Main.switchAccountSuccess()");
                    }
                });
            };
            @Override
            public void onError(final AdapterInfo adapterInfo) {
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code and message are joined with a comma inside one template literal, so
                        // code 1 and message "timeout" show as "1,timeout".
                        Cocos2dxJavascriptJavaBridge.evalString("Manager.Event.raiseEvent(`Alert`, { str: `"+escapeTemplate(adapterInfo.getCode())+","+escapeTemplate(adapterInfo.getMessage())+"` });");
                    }
                });
            };
        });
        
    }
    // 访客账号绑定
    public void visitorBindAccount() {
        final Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        // Same flow as switchAccount, but it binds the current visitor account and ends with
        // visitorBindAccountSuccess.
        AccountServiceHolder.getService().bindFacebook(activity, "APP_CLOUD_FACEBOOK",  new LoginCallback() {
            @Override
            public void onSuccess(final User user) {
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("GLOBAL.isVisitor = 0 ;");
                        Cocos2dxJavascriptJavaBridge.evalString("GLOBAL.openId = `" + escapeTemplate(user.sdkAccountId) + "` ;");
                        Cocos2dxJavascriptJavaBridge.evalString("Manager.Main.visitorBindAccountSuccess()");
                    }
                });
            };
            @Override
            public void onError(final AdapterInfo adapterInfo) {
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("Manager.Event.raiseEvent(`Alert`, { str: `"+escapeTemplate(adapterInfo.getCode())+","+escapeTemplate(adapterInfo.getMessage())+"` });");
                    }
                });
            };
        });
    }

    public void login() {
        final Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        // Unlike the other two flows, a successful guest login calls no JS success hook. The
        // scripts only see isVisitor set to 0 and the new openId.
        AccountServiceHolder.getService().guestLogin(activity,  new LoginCallback() {
            @Override
            public void onSuccess(final User user) {
                System.out.println("---->user "+user.sdkAccountId);
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("GLOBAL.isVisitor = 0 ;");
                        Cocos2dxJavascriptJavaBridge.evalString("GLOBAL.openId = `" + escapeTemplate(user.sdkAccountId) + "` ;");
                    }
                });
            };
            @Override
            public void onError(final AdapterInfo adapterInfo) {
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("Manager.Event.raiseEvent(`Alert`, { str: `"+escapeTemplate(adapterInfo.getCode())+","+escapeTemplate(adapterInfo.getMessage())+"` });");
                    }
                });
            };
        });
    }
}
