/*
 * Builds each endpoint address by appending a fixed path to GlobalConfig.baseUrl at call time, so
 * a base set later is seen by every later call. A base ending in "/api" yields
 * "/api/pipo/trade/v1" from tradeUrl.
 */
package com.bytedance.pipo.http.url;

import com.bytedance.pipo.http.GlobalConfig;

public interface PipoUrls {

    static String tradeUrl() {
        return GlobalConfig.baseUrl + "/pipo/trade/v1";
    }

    static String receiptUrl() {
        return GlobalConfig.baseUrl + "/pipo/inner/receipt/v1";
    }

    static String uploadTokenUrl() {
        return GlobalConfig.baseUrl + "/pipo/inner/subscription/upload_token/v1";
    }

    static String orderQueryUrl() {
        return GlobalConfig.baseUrl + "/pipo/inner/order/query/v1";
    }

    static String subscriptionQueryUrl() {
        return GlobalConfig.baseUrl + "/pipo/inner/subscription/query/v1";
    }
}
