/*
 * Fetches the anti-addiction config with an HTTP GET that carries the shared request headers and
 * the app's package name. The response body is parsed as JSON. A code of 0 sends its data object
 * through AntiAddictionConfig.parse to onSuccess. Any other code, a transport error or a parsing
 * problem goes to onFailure with one of the FetchError codes.
 */
package com.bytedance.game.sdk.internal.remote;

import android.content.Context;

import com.bytedance.game.sdk.internal.SdkGlobals;
import com.bytedance.game.sdk.internal.antiaddiction.AntiAddictionConfig;
import com.bytedance.game.sdk.internal.log.RequestHeaders;
import com.bytedance.game.sdk.internal.net.api.BaseApi;
import com.bytedance.game.sdk.internal.net.api.BidRequestCallback;
import com.bytedance.game.sdk.internal.net.http.BaseRequest;
import com.bytedance.game.sdk.internal.net.http.HttpManager;
import com.bytedance.game.sdk.internal.net.http.HttpResponse;
import com.bytedance.game.sdk.internal.net.http.ResponseCallback;
import com.bytedance.game.sdk.internal.util.PackageUtil;

import org.json.JSONObject;

public class RemoteConfigFetcher extends BaseApi {

    public static void fetch(final BidRequestCallback<AntiAddictionConfig> callback) {
        // Returns before any request when there is no callback to receive the result.
        if (callback == null) {
            return;
        }
        Context context = SdkGlobals.getAppContext();
        // Without an application context the package name cannot be read, so the call fails at
        // once with the no-context code -4.
        if (context == null) {
            callback.onFailure(FetchError.ERROR_NO_CONTEXT.getCode(), FetchError.ERROR_NO_CONTEXT.getMessage());
            return;
        }

        HttpManager.newGetRequest().setUrl("https://sdk.game-service.example/game_ip_backend/v1/config")
                .setHeaders(RequestHeaders.getHeaders())
                .addParam("package_name", PackageUtil.getPackageName(context)).execute(new ResponseCallback<String>() {
            @Override
            public void onError(BaseRequest request, int code, String msg, Throwable t) {
                super.onError(request, code, msg, t);
                // Reports the network code -1, while the message keeps the transport's own code
                // and text. For example, 503 gives "code=503, message=..." for that transport
                // message.
                callback.onFailure(FetchError.ERROR_NETWORK.getCode(), FetchError.formatMessage(code, msg));
            }

            @Override
            public void onSuccess(BaseRequest request, HttpResponse<String> response) {
                super.onSuccess(request, response);
                try {
                    JSONObject json = new JSONObject(response.body);
                    // A missing code defaults to -1, so a body without one is handled as a server
                    // error.
                    int code = json.optInt("code", -1);
                    if (code == 0) {
                        JSONObject data = json.optJSONObject("data");
                        if (callback != null) {
                            // A missing or non-object data field makes parse return null, and that
                            // null is passed on to onSuccess.
                            callback.onSuccess(AntiAddictionConfig.parse(data));
                        }
                    } else {
                        String msg = json.optString("message");
                        if (callback != null) {
                            // The reported code is ERROR_SERVER's -3, and the server's own code is
                            // kept in the message.
                            callback.onFailure(FetchError.ERROR_SERVER.getCode(), FetchError.formatMessage(code, msg));
                        }
                    }
                } catch (Throwable e) {
                    if (callback != null) {
                        callback.onFailure(FetchError.ERROR_PARSE.getCode(), FetchError.ERROR_PARSE.getMessage());
                    }
                }
            }
        });

    }
}
