/*
 * Stand-in for a Chartboost banner cache error (com.chartboost.sdk.Events.ChartboostCacheError).
 */
package com.chartboost.sdk.Events;

public class ChartboostCacheError {
    private final String reason;

    public ChartboostCacheError(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return reason;
    }
}
