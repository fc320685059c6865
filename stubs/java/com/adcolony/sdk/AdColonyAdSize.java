/*
 * Stand-in for AdColony's banner size (com.adcolony.sdk.AdColonyAdSize).
 */
package com.adcolony.sdk;

public class AdColonyAdSize {
    public static final AdColonyAdSize BANNER = new AdColonyAdSize();
}
