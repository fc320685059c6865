/*
 * Stand-in for a Chartboost banner error (com.chartboost.sdk.b.c).
 */
package com.chartboost.sdk.b;

public class c {
    private final String reason;

    public c(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return reason;
    }
}
