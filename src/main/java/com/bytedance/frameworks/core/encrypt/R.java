package com.bytedance.frameworks.core.encrypt;

/**
 * Aliases the account module's app_name resource.
 */
public final class R {
    public static final class string {
        public static final int app_name = com.bytedance.game.sdk.account.R.string.app_name;
    }
}
