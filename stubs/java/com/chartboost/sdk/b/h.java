/*
 * Stand-in for a Chartboost banner error (com.chartboost.sdk.b.h).
 */
package com.chartboost.sdk.b;

public class h {
    private final String reason;

    public h(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return reason;
    }
}
