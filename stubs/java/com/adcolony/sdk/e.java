/*
 * Stand-in for AdColony's banner listener (com.adcolony.sdk.e): filled, not filled, clicked.
 */
package com.adcolony.sdk;

public abstract class e {
    public abstract void a(d ad);

    public void a(n zone) {
    }

    public void e(d ad) {
    }
}
