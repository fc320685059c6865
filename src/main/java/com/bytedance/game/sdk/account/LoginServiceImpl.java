/*
 * Implements the login service on static state shared by all instances: an init flag, the cached
 * user, extra request parameters and the callback waiting on the Facebook screen. init sets up the
 * account library and token manager once. A guest login calls LoginApi.login directly. Facebook
 * login and binding validate their inputs, store the callback and start LoginActivity, which
 * finishes through FacebookLoginManager. A successful LoginApi.login hands its user to saveUser,
 * which caches it and persists it as JSON for getCurrentUser to reload.
 */
package com.bytedance.game.sdk.account;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.game.sdk.internal.SdkGlobals;
import com.bytedance.game.sdk.internal.net.api.BaseResult;
import com.bytedance.game.sdk.internal.util.SharedStorage;
import com.ss.android.account.AccountSdk;
import com.ss.android.token.TokenConfig;
import com.ss.android.token.TokenManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

class LoginServiceImpl implements LoginService {
    /**
     * compareAndSet lets only the first init call run initSdk, even when several threads call init
     * at once.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);
    private static User currentUser;
    /**
     * Holds the callback of the latest Facebook request until LoginActivity's onCreate reads it.
     */
    static LoginCallback pendingCallback;
    /**
     * Null until setExtraParams is first called; LoginApi.login skips a null map.
     */
    static Map<String, String> extraParams;

    @Override
    public void init() {
        if (initialized.compareAndSet(false, true)) {
            initSdk();
        }
    }

    private void initSdk() {
        AccountSdk.init(new AccountConfigProvider());

        List<String> tokenHosts = new ArrayList<>();
        tokenHosts.add("https://sdk.gamesdk.example");

        // The update interval is ten minutes: 10 * 60 * 1000 = 600000 ms.
        TokenConfig tokenConfig = new TokenConfig()
                .setUpdateInterval(10 * 60 * 1000L)
                .setHosts(tokenHosts)
                .setEnabled(true);
        TokenManager.init(SdkGlobals.getAppContext(), tokenConfig);
    }

    @Override
    public void setExtraParams(Map<String, String> params) {
        // Calls accumulate: later maps add keys and overwrite equal ones, and nothing is ever
        // removed.
        if (extraParams == null) {
            extraParams = new HashMap<>();
        }
        extraParams.putAll(params);
    }

    @Override
    public void guestLogin(Activity activity, LoginCallback callback) {
        // Each entry point fails with DEVICE_ID_MISSING while AppLog has no device id.
        if (TextUtils.isEmpty(AppLog.getDid())) {
            if (callback != null) {
                callback.onError(BaseResult.DEVICE_ID_MISSING);
            }
            return;
        }

        String loginType = "GUEST";
        String sdkAccountId = null;
        User user = getCurrentUser();
        // A stored user is sent again with its own login type and account id, so a saved Facebook
        // user logs in as APP_CLOUD_FACEBOOK rather than GUEST.
        if (user != null) {
            loginType = user.loginType;
            sdkAccountId = user.sdkAccountId;
        }

        LoginEventLogger.reportLaunch(loginType);
        LoginApi.login(loginType, sdkAccountId, null, extraParams, callback);
    }

    @Override
    public void bindFacebook(Activity activity, String loginType, LoginCallback callback) {
        if (TextUtils.isEmpty(AppLog.getDid())) {
            if (callback != null) {
                callback.onError(BaseResult.DEVICE_ID_MISSING);
            }
            return;
        }

        // Binding needs a stored guest user. The checks run in the order device id, guest user,
        // activity, login type, and only the first failure is reported.
        if (getCurrentUser() == null || !"GUEST".equals(getCurrentUser().loginType)) {
            if (callback != null) {
                callback.onError(new LoginError(30002, "Must guest login."));
            }
            return;
        }

        if (activity == null) {
            if (callback != null) {
                callback.onError(new LoginError(1004, "Activity can not be null"));
            }
            return;
        }

        if (!"APP_CLOUD_FACEBOOK".equals(loginType)) {
            if (callback != null) {
                callback.onError(new LoginError(1004, "Wrong login type"));
            }
            return;
        }

        LoginEventLogger.reportLaunch("APP_CLOUD_FACEBOOK");
        pendingCallback = callback;
        LoginActivity.start(activity, true);
    }

    @Override
    public void loginFacebook(final Activity activity, final String loginType,
                              final LoginCallback callback) {
        if (TextUtils.isEmpty(AppLog.getDid())) {
            if (callback != null) {
                callback.onError(BaseResult.DEVICE_ID_MISSING);
            }
            return;
        }

        // Any stored user is accepted here, and LoginActivity starts with isBind false, so no
        // account id is sent.
        if (getCurrentUser() == null) {
            if (callback != null) {
                callback.onError(new LoginError(30002, "Need login first."));
            }
            return;
        }

        if (activity == null) {
            if (callback != null) {
                callback.onError(new LoginError(1004, "Activity can not be null"));
            }
            return;
        }

        if (!"APP_CLOUD_FACEBOOK".equals(loginType)) {
            if (callback != null) {
                callback.onError(new LoginError(1004, "Wrong login type"));
            }
            return;
        }

        LoginEventLogger.reportLaunch("APP_CLOUD_FACEBOOK");
        pendingCallback = callback;
        LoginActivity.start(activity, false);
    }

    /**
     * Restores the user from SharedStorage on first use; if the stored JSON fails to parse, null
     * is returned and the next call tries again.
     */
    static User getCurrentUser() {
        if (currentUser != null) {
            return currentUser;
        }

        String userParams = SharedStorage.getString("KEY_SDK_USER_INFO");
        if (TextUtils.isEmpty(userParams)) {
            return null;
        }
        try {
            currentUser = new User(new JSONObject(userParams));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return currentUser;
    }

    static void saveUser(User user) {
        if (user == null) {
            return;
        }
        // Cache and storage are updated together, so a later getCurrentUser after a restart
        // returns the same user.
        currentUser = user;
        SharedStorage.putString("KEY_SDK_USER_INFO", user.toJson().toString());
    }
}
