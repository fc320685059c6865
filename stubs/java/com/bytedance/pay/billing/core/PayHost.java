/*
 * Stand-in for the maker's billing library (com.bytedance.pay.billing.core), not the real one: what
 * the pay states ask of the manager that runs them (PipoManager).
 */
package com.bytedance.pay.billing.core;

import android.content.Context;

import com.bytedance.pay.billing.core.entity.Purchase;
import com.bytedance.pay.state.PayState;

public interface PayHost {
    Context getContext();

    void removePurchase(Purchase purchase);

    void onPreOrderSuccess(String productId);

    /** The state that follows the given one for the same purchase, or null at the end. */
    PayState getNextState(PayState current);
}
