/*
 * Shares one LoginServiceImpl, built at class load, as the LoginService.
 */
package com.bytedance.game.sdk.account;

public class AccountServiceHolder {
    private static final LoginService service = new LoginServiceImpl();

    public static LoginService getService() {
        return service;
    }
}
