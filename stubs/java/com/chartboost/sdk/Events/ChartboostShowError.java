/*
 * Stand-in for a Chartboost banner show error (com.chartboost.sdk.Events.ChartboostShowError).
 */
package com.chartboost.sdk.Events;

public class ChartboostShowError {
    private final String reason;

    public ChartboostShowError(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return reason;
    }
}
