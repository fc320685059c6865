/*
 * Stand-in for a Chartboost banner event (com.chartboost.sdk.b.i): the location it is for.
 */
package com.chartboost.sdk.b;

public class i {
    public final String location;

    public i(String location) {
        this.location = location;
    }
}
