/*
 * Stand-in for IronSource's interstitial listener (com.ironsource.c.h.g): loaded, load failed,
 * opened, closed, show failed, clicked.
 */
package com.ironsource.c.h;

import com.ironsource.c.e.c;

public interface g {
    void a(String id);

    void a(String id, c error);

    void b(String id);

    void c(String id);

    void b(String id, c error);

    void d(String id);
}
