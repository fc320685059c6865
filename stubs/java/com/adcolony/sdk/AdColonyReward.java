/*
 * Stand-in for AdColony's reward event (com.adcolony.sdk.AdColonyReward).
 */
package com.adcolony.sdk;

public class AdColonyReward {
    final String zone;

    AdColonyReward(String zone) {
        this.zone = zone;
    }
}
