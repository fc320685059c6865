/*
 * Stand-in for the maker's billing library (com.bytedance.pay.billing.core), not the real one: the
 * steps of the chain a paid purchase goes through.
 */
package com.bytedance.pay.billing.core.entity;

public enum PayStateType {
    ExtraUploadToken,
    ExtraQueryOrder,
    ExtraConsume
}
