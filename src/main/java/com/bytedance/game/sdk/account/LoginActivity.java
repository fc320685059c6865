/*
 * Hosts Facebook authorization. start launches it with a bind flag, and onCreate begins
 * authorization with LoginServiceImpl's pending callback. onActivityResult forwards the result
 * once and then finishes.
 */
package com.bytedance.game.sdk.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.account.platform.api.AuthService;

public class LoginActivity extends Activity {

    private AuthService.Authorization loginDelegate;

    static void start(Activity activity, boolean isBind) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("KEY_IS_BIND", isBind);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean isBind = intent.getBooleanExtra("KEY_IS_BIND", false);
        // pendingCallback must already be set, and LoginServiceImpl assigns it just before calling
        // start.
        loginDelegate = FacebookLoginManager.getInstance().loginWithFacebook(this, isBind, LoginServiceImpl.pendingCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (loginDelegate != null) {
            loginDelegate.onActivityResult(requestCode, resultCode, data);
            loginDelegate = null;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // 禁止按键
    }

}
