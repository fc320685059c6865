/*
 * Wraps the account library's Facebook authorization in a lazily created singleton. Its
 * constructor registers a Facebook platform with AuthServiceManager and initialises one against
 * the app context. loginWithFacebook asks for the public_profile permission. On success it sends
 * the Facebook user id to LoginApi.login as an APP_CLOUD_FACEBOOK login; on failure it reports a
 * LoginError 30001 to the callback and logs an error event. The returned Authorization must
 * receive the activity result, and LoginActivity forwards it.
 */
package com.bytedance.game.sdk.account;

import android.app.Activity;

import com.bytedance.game.sdk.internal.SdkGlobals;
import com.bytedance.game.sdk.internal.log.Logger;
import com.bytedance.sdk.account.api.response.AuthResponse;
import com.bytedance.sdk.account.platform.PlatformAuthCallback;
import com.bytedance.sdk.account.platform.api.AuthService;
import com.bytedance.sdk.account.platform.core.AuthServiceManager;
import com.bytedance.sdk.account.platform.facebook.FacebookPlatform;

import java.util.Arrays;

class FacebookLoginManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile FacebookLoginManager instance;

    public static FacebookLoginManager getInstance() {
        if (instance == null) {
            synchronized (FacebookLoginManager.class) {
                if (instance == null) {
                    instance = new FacebookLoginManager();
                }
            }
        }
        return instance;
    }


    private FacebookLoginManager() {
        AuthServiceManager.init(SdkGlobals.getAppContext(),
                new FacebookPlatform[]{new FacebookPlatform()});

        FacebookPlatform platform = new FacebookPlatform();
        platform.init(SdkGlobals.getAppContext());
    }

    AuthService.Authorization loginWithFacebook(Activity activity, final boolean isBind,
                                        final LoginCallback callback) {
        AuthService platform = AuthServiceManager.getService(AuthService.class);
        PlatformAuthCallback listener = new PlatformAuthCallback(activity, SdkGlobals.getConfig().loginPlatformID(), "facebook") {
            @Override
            public void onSuccess(AuthResponse response) {
                // Only a bind with a stored user passes that user's account id, which
                // LoginApi.login sends as the Sdk-Account-Id header; a plain login sends none.
                String sdkAccountId = null;
                User currentUser = LoginServiceImpl.getCurrentUser();
                if (isBind && currentUser != null) {
                    sdkAccountId = currentUser.sdkAccountId;
                }

                LoginApi.login("APP_CLOUD_FACEBOOK", sdkAccountId, String.valueOf(response.platformData.userId),
                        LoginServiceImpl.extraParams, callback);
            }

            @Override
            public void onError(AuthResponse response) {
                Logger.log("logid = " + response.logId + " errorTip = " + response.errorTip);
                if (callback != null) {
                    callback.onError(new LoginError(30001, response.errorMessage));
                }
                LoginEventLogger.reportError("APP_CLOUD_FACEBOOK", response.errorMessage);
            }

        };
        return platform.authorize(activity, Arrays.asList("public_profile"), listener);
    }

}
