/*
 * Stand-in for the maker's Facebook sign-in platform (com.bytedance.sdk.account.platform.facebook),
 * no Facebook app or UI: authorize starts SignInActivity (this package) for a result, as an
 * Android sign-in does, and the returned Authorization turns that result into the callback:
 * RESULT_OK gives onSuccess with the platform user id, anything else onError with its message.
 */
package com.bytedance.sdk.account.platform.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.account.api.response.AuthResponse;
import com.bytedance.sdk.account.platform.PlatformAuthCallback;
import com.bytedance.sdk.account.platform.api.AuthService;

import java.util.ArrayList;
import java.util.List;

public class FacebookPlatform implements AuthService {
    static final int REQUEST_CODE = 0xface;

    /** Nothing to set up: the stand-in has no platform SDK to start. */
    public void init(Context context) {
    }

    @Override
    public Authorization authorize(Activity activity, List<String> permissions,
                                   final PlatformAuthCallback callback) {
        Intent intent = new Intent(activity, SignInActivity.class);
        intent.putStringArrayListExtra(SignInActivity.EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
        return new Authorization() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode != REQUEST_CODE) {
                    return;
                }
                AuthResponse response = new AuthResponse();
                if (resultCode == Activity.RESULT_OK && data != null) {
                    response.platformData.userId = data.getStringExtra(SignInActivity.EXTRA_USER_ID);
                    callback.onSuccess(response);
                } else {
                    String message = data == null ? null : data.getStringExtra(SignInActivity.EXTRA_ERROR);
                    response.errorMessage = message == null ? "Sign-in cancelled." : message;
                    response.errorTip = response.errorMessage;
                    callback.onError(response);
                }
            }
        };
    }
}
