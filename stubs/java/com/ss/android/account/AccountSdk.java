/*
 * Stand-in for the maker's account library (com.ss.android.account.AccountSdk): init keeps the
 * app's AccountConfig; the library's own account calls are not part of the stand-in.
 */
package com.ss.android.account;

import com.ss.android.AccountConfig;

public class AccountSdk {
    private static AccountConfig config;

    public static void init(AccountConfig accountConfig) {
        config = accountConfig;
    }

    /** Test hook: the config given to init, or null. */
    public static AccountConfig getConfig() {
        return config;
    }
}
