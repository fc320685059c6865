/*
 * Mutable description of a payment request: timestamp, subscription flag, signature, merchant,
 * device and user identifiers, and a business content string. Setters return this so a request can
 * be built in one chained expression. toString renders the fields as indented JSON-like text.
 */
package com.bytedance.billing.model;

import java.util.Map;
import java.util.TreeMap;

public class PayRequest {


    /**
     * Stays 0 until setTimestamp is called; the class does not interpret the value.
     */
    private long timestamp;
    private boolean isSubscription = false;
    private String sign;
    private String merchantId;

    private String did;

    private String uid;
    private String bizContent;
    /**
     * A TreeMap keeps its keys sorted, so toString lists the parameters in key order.
     */
    private Map<String, String> payRequestParams = new TreeMap<>();
    private String rawContent;

    public String getRawContent() {
        return rawContent;
    }

    /**
     * Leaves every field at its default: timestamp 0, isSubscription false, strings null and an
     * empty parameter map.
     */
    public PayRequest() {

    }

    public String getSign() {
        return sign;
    }

    public PayRequest setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public PayRequest setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public PayRequest setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public String getDid() {
        return did;
    }

    public PayRequest setDid(String did) {
        this.did = did;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public PayRequest setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getBizContent() {
        return bizContent;
    }

    public PayRequest setBizContent(String bizContent) {
        this.bizContent = bizContent;
        return this;
    }

    public boolean isSubscription() {
        return isSubscription;
    }

    public PayRequest setSubscription(boolean subscription) {
        isSubscription = subscription;
        return this;
    }

    @Override
    public String toString() {
        // String fields go between double quotes as-is, so null fields print as "null"; the map
        // uses its own toString, for example {a=1, b=2}.
        return "{" +"\n\t\t\"timestamp\":" + timestamp +
                "\n" +"\t\t\"isSubscription\":" + isSubscription +
                ", \n\t\t\"sign\":\"" + sign + '\"' +
                ", \n\t\t\"merchantId\":\"" + merchantId + '\"' +
                ", \n\t\t\"did\":\"" + did + '\"' +
                ", \n\t\t\"uid\":\"" + uid + '\"' +
                ", \n\t\t\"bizContent\":\"" + bizContent + '\"' +
                ", \n\t\t\"payRequestParams\":" + payRequestParams +
                "\n\t}";
    }
}
