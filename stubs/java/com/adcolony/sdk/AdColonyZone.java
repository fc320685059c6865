/*
 * Stand-in for AdColony's zone (com.adcolony.sdk.AdColonyZone), handed to the not-filled callbacks.
 */
package com.adcolony.sdk;

public class AdColonyZone {
    final String zone;

    AdColonyZone(String zone) {
        this.zone = zone;
    }
}
