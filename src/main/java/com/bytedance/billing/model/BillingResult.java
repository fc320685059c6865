/*
 * Mutable result record for a billing operation: a code, a detail code, a message, the pay request
 * involved and its pay type. Most setters return this so calls can be chained; setCode returns
 * nothing, and withCode does the same assignment with chaining. The no-argument constructor gives
 * code -1, detail code -1 and an empty message.
 */
package com.bytedance.billing.model;

public class BillingResult {

    private int code;
    private int detailCode;
    private String message;
    private PayRequest payRequest;
    /**
     * Starts as UNKNOWN, so getPayType returns non-null unless setPayType is given null.
     */
    private PayType payType = PayType.UNKNOWN;

    public void setCode(int code) {
        this.code = code;
    }

    public BillingResult withCode(int code) {
        this.code = code;
        return this;
    }

    public BillingResult setDetailCode(int detailCode) {
        this.detailCode = detailCode;
        return this;
    }

    public BillingResult setMessage(String message) {
        this.message = message;
        return this;
    }
    public BillingResult setPayRequest(PayRequest payRequest) {
        this.payRequest = payRequest;
        return this;
    }

    public BillingResult setPayType(PayType payType) {
        this.payType = payType;
        return this;
    }


    public PayType getPayType() {
        return payType;
    }

    public int getDetailCode() {
        return detailCode;
    }

    public int getCode() {
        return code;
    }


    public String getMessage() {
        return message;
    }


    @Override
    public String toString() {
        // Values are inserted as-is between quotes; a null payRequest is written as the quoted
        // text "null" instead of calling its toString.
        return "{" +
                "\n\t\"code\":" + code +
                ", \n\t\"detailCode\":" + detailCode +
                ", \n\t\"message\":\"" + message + '\"' +
                ", \n\t\"payType\":\"" + payType + '\"' +
                ", \n\t\"mPipoRequest\":" + (payRequest==null?"\"null\"":payRequest.toString()) +
                "\n}";
    }

    public BillingResult() {
        this(-1, -1, "");
    }

    public BillingResult(int code, int detailCode, String message) {
        this.code = code;
        this.detailCode = detailCode;
        this.message = message;
    }
}
