/*
 * Carries a code and message through BaseResult for pay server calls; it can be built directly or
 * from a BillingResult, and SUCCESS is a shared code-0 instance.
 */
package com.bytedance.game.sdk.pay;

import com.bytedance.billing.model.BillingResult;
import com.bytedance.game.sdk.internal.net.api.BaseResult;

class PayResult extends BaseResult {
    static final PayResult SUCCESS = new PayResult(0, "success");

    public PayResult(BillingResult result) {
        super(result.getCode(), result.getMessage());
    }

    public PayResult(int code, String msg) {
        super(code, msg);
    }
}
