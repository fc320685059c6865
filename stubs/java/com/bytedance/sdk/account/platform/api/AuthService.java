/*
 * Stand-in for the maker's sign-in platform library (com.bytedance.sdk.account.platform.api): a
 * platform sign-in started from an activity, whose result the activity hands to the returned
 * Authorization.
 */
package com.bytedance.sdk.account.platform.api;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.account.platform.PlatformAuthCallback;

import java.util.List;

public interface AuthService {
    Authorization authorize(Activity activity, List<String> permissions, PlatformAuthCallback callback);

    interface Authorization {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
