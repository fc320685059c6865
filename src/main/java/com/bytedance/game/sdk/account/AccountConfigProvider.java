/*
 * Supplies the account library with its configuration: the login host, HTTPS on, debug and
 * multi-process off, and the application context from SdkGlobals. The library's network calls go
 * through LoginApi's get, post and upload helpers. Those helpers add the token interceptor and the
 * common device and app query parameters. LoginServiceImpl passes a new instance to
 * AccountSdk.init during its one-time setup.
 */
package com.bytedance.game.sdk.account;

import android.content.Context;

import com.bytedance.game.sdk.internal.SdkGlobals;
import com.bytedance.sdk.account.NetworkApi;
import com.bytedance.sdk.account.monitor.EventMonitor;
import com.ss.android.AccountConfig;
import com.ss.android.HttpHeader;
import com.ss.android.NetworkResponse;
import com.ss.android.account.check.ConfigChecker;
import com.ss.android.account.session.SessionConfig;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class AccountConfigProvider implements AccountConfig {
    @Override
    public String getHost() {
        // LoginApi.HOST holds the host name with its scheme prefix already stripped.
        return LoginApi.HOST;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public boolean isHttps() {
        return true;
    }

    @Override
    public Context getApplicationContext() {
        return SdkGlobals.getAppContext();
    }

    @Override
    public boolean isMultiProcess() {
        return false;
    }

    @Override
    public ConfigChecker getConfigChecker() {
        // Returns true for any context, so the library's configuration check always passes.
        return new ConfigChecker() {
            @Override
            public boolean isValid(Context context) {
                return true;
            }
        };
    }

    @Override
    public NetworkApi getNetworkApi() {
        return new NetworkApi() {


            @Override
            public NetworkResponse executeGet(int flags, String url, List<HttpHeader> headers) throws Exception {
                return LoginApi.get(url, headers);
            }

            @Override
            public int getErrorCode(Context context, Throwable e) {
                // Every failure maps to error code 0, and the throwable is not inspected.
                return 0;
            }

            @Override
            public NetworkResponse executePost(int flags, String url, Map<String, String> params,
                          List<HttpHeader> headers) throws Exception {
                // The library's POST params are sent as a form-encoded body.
                return LoginApi.post(url, params, headers);
            }

            @Override
            public NetworkResponse executeUpload(int flags, String url, Map<String, String> params, String key,
                          String fileName, List<HttpHeader> headers) throws Exception {
                // fileName is used as the local path of the file to send, and key becomes the
                // uploaded part's file name.
                return LoginApi.upload(url, key, fileName, headers);
            }
        };
    }

    @Override
    public EventMonitor getEventMonitor() {
        return new EventMonitor() {
            @Override
            public void onEvent(String command, JSONObject logParams) {

            }

            @Override
            public void onCommand(long id, String command) {

            }
        };
    }

    @Override
    public SessionConfig getSessionConfig() {
        // Sessions are reported as enabled, but isAvailable returns false for every context.
        return new SessionConfig() {
            @Override
            public void register(int type, SessionConfig.Listener listener) {

            }

            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public boolean isAvailable(Context context) {
                return false;
            }
        };
    }

}
