/*
 * Contract for one step of the purchase flow: it receives the purchase and reports its state type.
 */
package com.bytedance.pay.state;

import com.bytedance.pay.billing.core.entity.PayStateType;
import com.bytedance.pay.billing.core.entity.Purchase;

public interface PayState {

    void setPurchase(Purchase purchase);

    PayStateType getState();
}
