/*
 * Stand-in for the push library's common parameters (com.ss.android.pushmanager.app.CommonConfig):
 * the provider the app sets up, null until setProvider is called.
 */
package com.ss.android.pushmanager.app;

import java.util.Map;

public class CommonConfig {
    private static volatile Provider provider;

    public static Provider getProvider() {
        return provider;
    }

    public static void setProvider(Provider commonParamsProvider) {
        provider = commonParamsProvider;
    }

    public interface Provider {
        Map<String, String> getCommonParams();
    }
}
