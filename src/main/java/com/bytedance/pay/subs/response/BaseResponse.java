/*
 * Common response body whose JsonKey fields map error_code and message; success needs both code 0
 * and the message "success".
 */
package com.bytedance.pay.subs.response;

import android.text.TextUtils;

public class BaseResponse {

    @JsonKey(key = "error_code")
    public int errorCode;

    @JsonKey(key = "message")
    public String message;

    public boolean isSuccess() {
        return errorCode == 0 && TextUtils.equals("success", message);
    }
}
