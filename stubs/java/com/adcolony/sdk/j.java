/*
 * Stand-in for a loaded AdColony interstitial or rewarded ad (com.adcolony.sdk.j): showing it posts
 * opened, a click if asked for, the reward to the registered reward listener, then closed. It
 * expires once shown or destroyed. (The real zone says whether it rewards; here every zone does.)
 */
package com.adcolony.sdk;

public class j {
    private final String zone;
    private k listener;
    private boolean expired;

    j(String zone, k listener) {
        this.zone = zone;
        this.listener = listener;
    }

    public void a(k listener) {
        this.listener = listener;
    }

    public boolean a() {
        if (expired) {
            return false;
        }
        expired = true;
        final boolean click = a.clickNext;
        a.clickNext = false;
        a.post(new Runnable() {
            @Override
            public void run() {
                listener.b(j.this);
                if (click) {
                    listener.f(j.this);
                }
                if (a.rewardListener != null) {
                    a.rewardListener.a(new l(zone));
                }
                listener.c(j.this);
            }
        });
        return true;
    }

    public boolean d() {
        return expired;
    }

    public void e() {
        expired = true;
    }
}
