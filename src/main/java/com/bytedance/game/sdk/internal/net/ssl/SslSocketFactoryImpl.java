/*
 * Socket factory whose sockets all come from one TLS SSLContext, checked against the platform
 * default certificate store. TRUST_MANAGER is built once, when the class loads, and every instance
 * uses it. Each createSocket variant and both cipher suite queries go straight to the context's
 * own factory.
 */
package com.bytedance.game.sdk.internal.net.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS sockets with the platform default trust manager.
 */
public class SslSocketFactoryImpl extends SSLSocketFactory {
    /**
     * Built by the static initializer; a failure there surfaces as ExceptionInInitializerError on
     * first use of the class.
     */
    public static final X509TrustManager TRUST_MANAGER = defaultTrustManager();

    private final SSLSocketFactory delegate;

    public SslSocketFactoryImpl() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // No key managers, so no client certificate is offered; the null random source leaves
            // the default in place.
            context.init(null, new TrustManager[]{TRUST_MANAGER}, null);
            delegate = context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A null KeyStore makes the factory load the platform default trust store. The first
     * X509TrustManager it returns is used. A factory without one ends in the final throw.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager");
    }

    /**
     * The remaining methods only forward to the delegate.
     */
    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return delegate.createSocket(s, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
