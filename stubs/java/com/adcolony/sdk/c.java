/*
 * Stand-in for AdColony's banner size (com.adcolony.sdk.c).
 */
package com.adcolony.sdk;

public class c {
    public static final c b = new c();
}
