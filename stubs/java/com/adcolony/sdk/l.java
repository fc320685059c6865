/*
 * Stand-in for AdColony's reward event (com.adcolony.sdk.l).
 */
package com.adcolony.sdk;

public class l {
    final String zone;

    l(String zone) {
        this.zone = zone;
    }
}
