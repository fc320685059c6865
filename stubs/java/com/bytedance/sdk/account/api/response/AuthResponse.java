/*
 * Stand-in for the maker's sign-in platform library (com.bytedance.sdk.account.api.response): the
 * outcome of a platform sign-in, the platform's user on success, the error text otherwise.
 */
package com.bytedance.sdk.account.api.response;

public class AuthResponse {
    public final PlatformData platformData = new PlatformData();
    public String logId;
    public String errorTip;
    public String errorMessage;

    public static class PlatformData {
        public String userId;
    }
}
