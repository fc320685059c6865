/*
 * Stand-in for the maker's billing library (com.bytedance.pay.billing.core), not the real one: a store
 * answer: a Play billing response code and its debug message.
 */
package com.bytedance.pay.billing.core.entity;

public class GoogleBillingResult {
    private final int responseCode;
    private final String debugMessage;

    public GoogleBillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    @Override
    public String toString() {
        return responseCode + ", " + debugMessage;
    }
}
