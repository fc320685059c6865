/*
 * Callback for billing events: implementers must handle onPurchase, while the product, SKU, order
 * update, acknowledgement and generic result callbacks default to doing nothing.
 */
package com.bytedance.billing.model;

import java.util.List;

public interface BillingStateListener {


    void onPurchase(BillingResult billingResult, OrderInfo orderInfo);

    default void onBillingResult(BillingResult billingResult){
    };

    default void onProductDetails(BillingResult billingResult, List<ProductDetails> skuDetailsList) {
    }

    default void onOrderUpdate(BillingResult billingResult, OrderInfo orderInfo) {
    }

    default void onSkuDetails(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
    }

    default void onOrderAcknowledged(BillingResult billingResult, OrderInfo orderInfo) {
    }


}
