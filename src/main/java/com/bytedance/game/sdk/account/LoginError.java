/*
 * Login error whose code and message are stored by BaseResult.
 */
package com.bytedance.game.sdk.account;

import com.bytedance.game.sdk.internal.net.api.BaseResult;

class LoginError extends BaseResult {

    LoginError(int code, String message) {
        super(code, message);
    }

}
