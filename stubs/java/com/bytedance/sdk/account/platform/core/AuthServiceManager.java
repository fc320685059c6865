/*
 * Stand-in for the maker's sign-in platform library (com.bytedance.sdk.account.platform.core):
 * keeps the platforms registered by init and finds one by the service type it provides.
 */
package com.bytedance.sdk.account.platform.core;

import android.content.Context;

import com.bytedance.sdk.account.platform.api.AuthService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AuthServiceManager {
    private static final List<AuthService> platforms = new ArrayList<>();

    public static synchronized void init(Context context, AuthService[] services) {
        platforms.addAll(Arrays.asList(services));
    }

    /** The first registered platform that is a T, or null. */
    public static synchronized <T> T getService(Class<T> type) {
        for (AuthService platform : platforms) {
            if (type.isInstance(platform)) {
                return type.cast(platform);
            }
        }
        return null;
    }
}
