/*
 * Holds the signing data from the "data" object of the pay sign reply, parsed once by
 * PayApi.postSignRequest. Absent keys become "" for the strings and 0 for the timestamp through
 * optString and optLong.
 */
package com.bytedance.game.sdk.pay;

import org.json.JSONObject;

class PaySignInfo {
    private String requestId;
    private String merchantId;
    private String merchantUserId;
    private String orderId;
    private long timestamp;
    private String bizContent;
    private String sign;

    /**
     * A null info throws, which postSignRequest turns into a -2 failure.
     */
    PaySignInfo(JSONObject info) {
        requestId = info.optString("request_id");
        merchantId = info.optString("merchant_id");
        merchantUserId = info.optString("merchant_user_id");
        orderId = info.optString("order_id");
        timestamp = info.optLong("timestamp");
        bizContent = info.optString("biz_content");
        sign = info.optString("sign");
    }


    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantUserId() {
        return merchantUserId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getBizContent() {
        return bizContent;
    }

    public String getSign() {
        return sign;
    }

}
