/*
 * Stand-in for the Chartboost banner listener (com.chartboost.sdk.c_2): cached (a null error means
 * filled), clicked, shown.
 */
package com.chartboost.sdk;

public interface c_2 {
    void a(com.chartboost.sdk.b.d event, com.chartboost.sdk.b.c error);

    void a(com.chartboost.sdk.b.f event, com.chartboost.sdk.b.e error);

    void a(com.chartboost.sdk.b.i event, com.chartboost.sdk.b.h error);
}
