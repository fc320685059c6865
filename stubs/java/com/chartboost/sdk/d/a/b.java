/*
 * Stand-in for the Chartboost cache error (com.chartboost.sdk.d.a.b).
 */
package com.chartboost.sdk.d.a;

public class b {
    private final String reason;

    public b(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return reason;
    }
}
