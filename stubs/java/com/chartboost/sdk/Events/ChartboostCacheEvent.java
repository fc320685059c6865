/*
 * Stand-in for a Chartboost banner cache event (com.chartboost.sdk.Events.ChartboostCacheEvent):
 * the location it is for.
 */
package com.chartboost.sdk.Events;

public class ChartboostCacheEvent {
    public final String location;

    public ChartboostCacheEvent(String location) {
        this.location = location;
    }
}
