/*
 * Stand-in for IronSource's rewarded video listener (com.ironsource.c.h.h): loaded, load failed,
 * opened, closed, show failed, rewarded, clicked.
 */
package com.ironsource.c.h;

import com.ironsource.c.e.c;

public interface h {
    void a(String id);

    void a(String id, c error);

    void b(String id);

    void c(String id);

    void b(String id, c error);

    void d(String id);

    void e(String id);
}
