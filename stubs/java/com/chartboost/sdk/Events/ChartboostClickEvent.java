/*
 * Stand-in for a Chartboost banner click event (com.chartboost.sdk.Events.ChartboostClickEvent):
 * the location it is for.
 */
package com.chartboost.sdk.Events;

public class ChartboostClickEvent {
    public final String location;

    public ChartboostClickEvent(String location) {
        this.location = location;
    }
}
