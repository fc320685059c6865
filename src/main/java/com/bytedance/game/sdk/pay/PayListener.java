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
     * 初始化结果
     * @param adapterInfo 插件信息
     */
    void onInitResult(AdapterInfo adapterInfo);

    /**
     * @param adapterInfo 插件信息
     */
    void onDeliveryResult(AdapterInfo adapterInfo);

    /**
     * 商品或订阅购买结果
     * @param adapterInfo 插件信息
     * @param purchaseKey 商品id和用户id
     */
    void onPayResult(AdapterInfo adapterInfo, PurchaseKey purchaseKey);

    /**
     * 补单结果：启动时找到的未完成购买走完流程后回调
     * @param adapterInfo 插件信息
     * @param purchaseKey 商品id和用户id
     */
    void onExtraPayResult(AdapterInfo adapterInfo, PurchaseKey purchaseKey);



    /**
     * 订阅确认结果
     * @param adapterInfo 插件信息
     * @param purchaseKey 商品id和用户id
     */
    void onOrderAcknowledged(AdapterInfo adapterInfo, PurchaseKey purchaseKey);

    /**
     * 商品查询成功
     * @param productDetailsList 商品列表
     * @param adapterInfo 插件信息
     */
    void onProductDetailsResult(AdapterInfo adapterInfo, List<ProductDetails> productDetailsList);

    /**
     *
     * @param subscriptionDetailsList 订阅详情列表
     * @param adapterInfo 插件信息
     */
    void onSubscriptionDetailsResult(AdapterInfo adapterInfo, List<SubscriptionDetails> subscriptionDetailsList);

    /**
     * 订单查询成功，未发放订单列表
     * @param adapterInfo 插件信息
     * @param orderInfoList 订单信息
     */
    void onUndeliveredOrdersResult(AdapterInfo adapterInfo, List<PayOrder> orderInfoList);

    /**
     * 订单查询成功，未支付订单列表
     * @param adapterInfo 插件信息
     * @param orderInfoList 订单信息
     */
    void onUnpaidOrdersResult(AdapterInfo adapterInfo, List<PayOrder> orderInfoList);
}
