/*
 * Stand-in for AdColony's zone (com.adcolony.sdk.n), handed to the not-filled callbacks.
 */
package com.adcolony.sdk;

public class n {
    final String zone;

    n(String zone) {
        this.zone = zone;
    }
}
