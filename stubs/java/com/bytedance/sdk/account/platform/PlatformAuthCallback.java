/*
 * Stand-in for the maker's sign-in platform library (com.bytedance.sdk.account.platform): receives
 * the outcome of AuthService.authorize.
 */
package com.bytedance.sdk.account.platform;

import android.content.Context;

import com.bytedance.sdk.account.api.response.AuthResponse;

public abstract class PlatformAuthCallback {
    protected final Context context;
    protected final String platformAppId;
    protected final String platformName;

    public PlatformAuthCallback(Context context, String platformAppId, String platformName) {
        this.context = context;
        this.platformAppId = platformAppId;
        this.platformName = platformName;
    }

    public abstract void onSuccess(AuthResponse response);

    public abstract void onError(AuthResponse response);
}
