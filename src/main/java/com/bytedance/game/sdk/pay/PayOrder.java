/*
 * Holds one order record from the pay order endpoint. PayApi.postOrderQuery builds one from each
 * element of the "data" array, and updateDeliveryStatus sends its id, product id, type and
 * tracking id back to the server.
 */
package com.bytedance.game.sdk.pay;

import org.json.JSONObject;

/**
 * 订单基本信息
 */
public class PayOrder {
    private String orderId; // 订单id
    private String productId; // 商品id
    private String type; // 商品类型
    private String payStatus; // 支付状态
    private String deliveryStatus; // 发放状态
    private String txnTrackId; // 交易追踪id


    PayOrder(JSONObject info) {
        // optString returns "" for absent keys, so the fields are never null; a null info makes
        // the constructor throw.
        orderId = info.optString("order_id");
        productId = info.optString("product_id");
        type = info.optString("type");
        payStatus = info.optString("pay_status");
        deliveryStatus = info.optString("delivery_status");
        txnTrackId = info.optString("txn_track_id");
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getType() {
        return type;
    }

    public String getTxnTrackId() {
        return txnTrackId;
    }

}
