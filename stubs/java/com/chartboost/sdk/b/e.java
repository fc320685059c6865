/*
 * Stand-in for a Chartboost banner error (com.chartboost.sdk.b.e).
 */
package com.chartboost.sdk.b;

public class e {
    private final String reason;

    public e(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return reason;
    }
}
