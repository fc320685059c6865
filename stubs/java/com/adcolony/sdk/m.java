/*
 * Stand-in for AdColony's reward listener (com.adcolony.sdk.m).
 */
package com.adcolony.sdk;

public interface m {
    void a(l reward);
}
