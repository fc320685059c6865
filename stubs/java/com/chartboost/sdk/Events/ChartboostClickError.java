/*
 * Stand-in for a Chartboost banner click error (com.chartboost.sdk.Events.ChartboostClickError).
 */
package com.chartboost.sdk.Events;

public class ChartboostClickError {
    private final String reason;

    public ChartboostClickError(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return reason;
    }
}
