/*
 * Hostname verifier with one shared instance. It passes each check to the platform default
 * verifier from HttpsURLConnection, which it fetches anew on every call.
 */
package com.bytedance.game.sdk.internal.net.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class SystemHostnameVerifier implements HostnameVerifier {

    public static final SystemHostnameVerifier INSTANCE = new SystemHostnameVerifier();

    private SystemHostnameVerifier() {

    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // 交由系统默认的主机名校验
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
