package com.bytedance.game.sdk.account;

import android.app.Activity;

import java.util.Map;

/**
 * Public account API. Call init before the login methods; it sets up AccountSdk and TokenManager
 * once. bindFacebook needs a stored guest account.
 */
public interface LoginService {

    /**
     * 初始化帐户服务
     */
    void init();

    /**
     * 设置额外的登录参数，会填写到请求参数中
     *
     * @param params 额外的登录参数
     */
    void setExtraParams(Map<String, String> params);

    /**
     * 游客登录
     *
     * @param activity 上下文对象
     * @param callback 完成时的回调，callback为null时，不回调
     */
    void guestLogin(Activity activity, LoginCallback callback);

    /**
     * 当已游客登录的账户，绑定Facebook登录。
     *
     * @param activity  上下文
     * @param loginType 登录类型
     * @param callback  完成时的回调，callback为null时，不回调
     */
    void bindFacebook(Activity activity, String loginType, LoginCallback callback);

    /**
     * Facebook登录
     *
     * @param activity  上下文对象
     * @param loginType 登录类型
     * @param callback  完成时的回调，callback为null时，不回调
     */
    void loginFacebook(Activity activity, String loginType, LoginCallback callback);

}
