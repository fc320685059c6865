/*
 * Holds one lazily created OkHttpClient and one main-thread Handler that every request shares, and
 * hands out new GET and POST request objects. The client is built once, on the first getInstance
 * call, with interceptors, a disk cache, its own TLS setup and fixed timeouts.
 */
package com.bytedance.game.sdk.internal.net.http;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.game.sdk.internal.SdkGlobals;
import com.bytedance.game.sdk.internal.network.NetworkInterceptor;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import com.bytedance.game.sdk.internal.net.ssl.SystemHostnameVerifier;
import com.bytedance.game.sdk.internal.util.FileUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * HTTP 请求管理类
 *
 *
 */

public class HttpManager {

    private static volatile HttpManager instance;

    /**
     * Double-checked locking on the volatile field means only one instance is built when threads
     * race.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    private final Handler mainHandler;

    private OkHttpClient client;

    private HttpManager() {
        File cacheFile = FileUtils.getCacheDirectory(SdkGlobals.getAppContext());
        mainHandler = new Handler(Looper.getMainLooper());
        // Interceptors run in the order they are added, so NetworkInterceptor sees each request
        // before CommonHeaderInterceptor adds headers. The cache holds 20 * 1024 * 1024 bytes,
        // which is 20 MiB, and each timeout is 10 seconds.
        client = new OkHttpClient.Builder()
                .addInterceptor(new NetworkInterceptor())
                .addInterceptor(new CommonHeaderInterceptor())
                .cache(new Cache(cacheFile, 20 * 1024 * 1024))
                .hostnameVerifier(SystemHostnameVerifier.INSTANCE)
                .sslSocketFactory(new com.bytedance.game.sdk.internal.net.ssl.SslSocketFactoryImpl(), com.bytedance.game.sdk.internal.net.ssl.SslSocketFactoryImpl.TRUST_MANAGER)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public static GetRequest newGetRequest() {
        return new GetRequest();
    }

    public static PostRequest newPostRequest() {
        return new PostRequest();
    }

}
