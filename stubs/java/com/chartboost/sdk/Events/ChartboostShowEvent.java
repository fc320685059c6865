/*
 * Stand-in for a Chartboost banner show event (com.chartboost.sdk.Events.ChartboostShowEvent): the
 * location it is for.
 */
package com.chartboost.sdk.Events;

public class ChartboostShowEvent {
    public final String location;

    public ChartboostShowEvent(String location) {
        this.location = location;
    }
}
