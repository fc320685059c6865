/*
 * Stand-in for the maker's account library (com.ss.android.account.check): the app's answer to
 * whether its account configuration is valid.
 */
package com.ss.android.account.check;

import android.content.Context;

public interface ConfigChecker {
    boolean isValid(Context context);
}
