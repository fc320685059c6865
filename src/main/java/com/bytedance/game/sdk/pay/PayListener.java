package com.bytedance.game.sdk.pay;

import java.util.List;

import com.bytedance.game.sdk.adapter.AdapterInfo;

/**
 * Observer for PayService events. Each callback carries the AdapterInfo of the billing plugin that
 * produced it. Order lists come from the server order query, where absent fields are empty
 * strings.
 */
public interface PayListener {

    /**
     * 连接成功
     * @param adapterInfo 插件信息
     */
    void onConnected(AdapterInfo adapterInfo);

    /**
     * @param adapterInfo 插件信息
     */
    void onDisconnected(AdapterInfo adapterInfo);

    /**
     * 商品购买成功
     * @param adapterInfo 插件信息
     * @param purchaseKey 商品id和用户id
     */
    void onPurchased(AdapterInfo adapterInfo, PurchaseKey purchaseKey);

    /**
     * 商品或订阅购买失败
     * @param adapterInfo 插件信息
     * @param purchaseKey 商品id和用户id
     */
    void onPurchaseFailed(AdapterInfo adapterInfo, PurchaseKey purchaseKey);



    /**
     * 消耗成功
     * @param adapterInfo 插件信息
     * @param purchaseKey 商品id和用户id
     */
    void onPurchaseConsumed(AdapterInfo adapterInfo, PurchaseKey purchaseKey);

    /**
     * 商品查询成功
     * @param productDetailsList 商品列表
     * @param adapterInfo 插件信息
     */
    void onProductsQueried(AdapterInfo adapterInfo, List<ProductDetails> productDetailsList);

    /**
     *
     * @param subscriptionDetailsList 订阅详情列表
     * @param adapterInfo 插件信息
     */
    void onSubscriptionsQueried(AdapterInfo adapterInfo, List<SubscriptionDetails> subscriptionDetailsList);

    /**
     * 订单查询成功，未支付订单列表
     * @param adapterInfo 插件信息
     * @param orderInfoList 订单信息
     */
    void onUnpaidOrdersQueried(AdapterInfo adapterInfo, List<PayOrder> orderInfoList);

    /**
     * 订单查询成功，未发放订单列表
     * @param adapterInfo 插件信息
     * @param orderInfoList 订单信息
     */
    void onUndeliveredOrdersQueried(AdapterInfo adapterInfo, List<PayOrder> orderInfoList);
}
