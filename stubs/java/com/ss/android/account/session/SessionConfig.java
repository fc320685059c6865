/*
 * Stand-in for the maker's account library (com.ss.android.account.session): the app's session
 * settings, with only the members the project overrides.
 */
package com.ss.android.account.session;

import android.content.Context;

public interface SessionConfig {
    void register(int type, Listener listener);

    boolean isEnabled();

    boolean isAvailable(Context context);

    /** Told of session changes; the project registers none. */
    interface Listener {
    }
}
