package com.bytedance.game.sdk.pay;

import android.app.Activity;

/**
 * Obtained from PayProvider.get(). Every method returns void; results are delivered through the
 * PayListener given to registerObserver.
 */
public interface PayService {

    /**
     *  注册通知
     * @param payListener 回调
     */
    void registerObserver(PayListener payListener);

    /**
     *  查询所有未发货成功的订单
     */
    void queryUndeliveredOrders();

    /**
     *  查询所有未支付成功的订单
     */
    void queryUnpaidOrders();

    /**
     *
     * @param activity activity
     * @param productDetails 商品数据
     */
    void purchaseProduct(Activity activity, ProductDetails productDetails);

    /**
     * @param activity activity
     * @param subscriptionDetails 订阅数据
     */
    void subscribe(Activity activity, SubscriptionDetails subscriptionDetails);

    /**
     * @param order 订单数据
     * @param deliveryStatus 发放状态
     */
    void updateDeliveryStatus(PayOrder order, String deliveryStatus);

    /**
     * @param productIds 需要消耗的商品id
     */
    void consumePurchases(String... productIds);

    /**
     * @param productIds 需要确认的商品id
     */
    void acknowledgePurchases(String... productIds);
}
