/*
 * Stand-in for Vungle's play callback (com.vungle.warren, obfuscated names): a start, d reward,
 * c click, onAdEnd end, onError a failed play; the stand-in fires no b, e or f.
 */
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface PlayAdCallback {
    void a(String placement);

    void onAdEnd(String placement, boolean completed, boolean clicked);

    void onError(String placement, VungleException exception);

    void b(String placement);

    void c(String placement);

    void d(String placement);

    void e(String placement);

    void f(String placement);
}
