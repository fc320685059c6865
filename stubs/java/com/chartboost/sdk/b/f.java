/*
 * Stand-in for a Chartboost banner event (com.chartboost.sdk.b.f): the location it is for.
 */
package com.chartboost.sdk.b;

public class f {
    public final String location;

    public f(String location) {
        this.location = location;
    }
}
