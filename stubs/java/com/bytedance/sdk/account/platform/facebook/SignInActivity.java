/*
 * Stand-in for the Facebook sign-in screen, no UI: it answers at once. RESULT_OK carries the
 * platform user id, made once per install and kept in the app's SharedPreferences; when a test has
 * called failNextSignIn, the next sign-in answers RESULT_CANCELED with that error message instead.
 */
package com.bytedance.sdk.account.platform.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.security.SecureRandom;

public class SignInActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_USER_ID = "user_id";
    static final String EXTRA_ERROR = "error_message";

    private static String nextError;

    /** Test hook: the next sign-in fails with this message. */
    public static synchronized void failNextSignIn(String message) {
        nextError = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String error;
        synchronized (SignInActivity.class) {
            error = nextError;
            nextError = null;
        }
        Intent data = new Intent();
        if (error != null) {
            data.putExtra(EXTRA_ERROR, error);
            setResult(RESULT_CANCELED, data);
        } else {
            data.putExtra(EXTRA_USER_ID, userId());
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private String userId() {
        SharedPreferences prefs = getSharedPreferences("facebook_sign_in_stand_in", MODE_PRIVATE);
        String id = prefs.getString("user_id", "");
        if (id.isEmpty()) {
            id = String.valueOf(100000000000000L + (new SecureRandom().nextLong() & Long.MAX_VALUE) % 900000000000000L);
            prefs.edit().putString("user_id", id).apply();
        }
        return id;
    }
}
