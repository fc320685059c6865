/*
 * Stand-in for a Chartboost banner event (com.chartboost.sdk.b.d): the location it is for.
 */
package com.chartboost.sdk.b;

public class d {
    public final String location;

    public d(String location) {
        this.location = location;
    }
}
