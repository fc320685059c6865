/*
 * Stand-in for AdColony's ad listener (com.adcolony.sdk.k): filled, not filled, opened, closed,
 * expiring, clicked.
 */
package com.adcolony.sdk;

public abstract class k {
    public abstract void a(j ad);

    public void a(n zone) {
    }

    public void b(j ad) {
    }

    public void c(j ad) {
    }

    public void e(j ad) {
    }

    public void f(j ad) {
    }
}
