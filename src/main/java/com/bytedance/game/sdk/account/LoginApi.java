/*
 * Talks to the game login server in two ways. login builds a JSON body from the login type, the
 * Facebook id and the caller's extras, then sends it with token headers through HttpManager. On
 * code 0 with data, it saves the returned User before calling back and logging the event. get,
 * post and upload serve the account library through AccountConfigProvider: each copies the
 * library's headers into OkHttp, adds device and app query parameters through buildUrl, runs the
 * call synchronously with TokenInterceptor, and converts the reply back into a NetworkResponse.
 * reportLogin posts LoginEventLogger's analytics bodies without watching the result.
 */
package com.bytedance.game.sdk.account;

import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.game.sdk.internal.SdkGlobals;
import com.bytedance.game.sdk.internal.net.api.BaseResult;
import com.bytedance.game.sdk.internal.net.api.BaseApi;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import com.bytedance.game.sdk.internal.net.http.HttpResponse;
import com.bytedance.game.sdk.internal.net.http.BaseRequest;
import com.bytedance.game.sdk.internal.net.http.HttpManager;
import com.bytedance.game.sdk.internal.net.http.ResponseCallback;
import com.bytedance.game.sdk.internal.util.NetworkUtil;
import com.bytedance.game.sdk.internal.util.PackageUtil;
import com.ss.android.HttpHeader;
import com.ss.android.NetworkResponse;
import com.ss.android.token.TokenManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class LoginApi extends BaseApi {

    /**
     * Removes the scheme prefix so only the host name is left; AccountConfigProvider.getHost
     * returns this value.
     */
    static final String HOST = "https://sdk.gamesdk.example".replace("https://", "");

    /**
     * Runs asynchronously. The callback later receives the saved User, a LoginError 30001 with the
     * server message, or BaseResult.REQUEST_FAILED on a transport or parse failure. A null
     * callback is allowed, and then only the event report is sent.
     */
    static void login(final String loginType, String sdkAccountId, String facebookAccountId,
                      Map<String, String> extraParams,
                      final LoginCallback callback) {
        JSONObject params = new JSONObject();
        try {
            // Empty values are left out rather than sent as empty strings; a guest login passes a
            // null facebookAccountId, so its body holds only login_type plus extras.
            if (!TextUtils.isEmpty(loginType)) {
                params.put("login_type", loginType);
            }
            if (!TextUtils.isEmpty(facebookAccountId)) {
                params.put("facebook_account_id", facebookAccountId);
            }
            if (extraParams != null && !extraParams.isEmpty()) {
                // Extras are put after the fixed fields, so an extra named login_type or
                // facebook_account_id replaces them. Pairs with an empty key or value are skipped;
                // for example, extras {server=s1, note=} add only server.
                for (String key : extraParams.keySet()) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    String value = extraParams.get(key);
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    params.put(key, value);
                }
            }
        } catch (Exception ignored) {
        }

        String url = "https://sdk.gamesdk.example/light_game/v1/login";
        // Starts from the headers TokenManager supplies for this URL, and a null map is replaced
        // by an empty one.
        Map<String, String> headers = TokenManager.getRequestHeaders(url);
        if (headers == null) {
            headers = new HashMap<>();
        } else {
            headers.remove("sdk-version");
        }
        // Set for a returning user or a Facebook bind, and absent on a first guest login or a
        // plain Facebook login.
        if (!TextUtils.isEmpty(sdkAccountId)) {
            headers.put("Sdk-Account-Id", sdkAccountId);
        }
        HttpManager.newPostRequest()
                .setUrl(url)
                .setHeaders(headers)
                .setBody(params.toString())
                .execute(new ResponseCallback() {
                    @Override
                    public void onSuccess(BaseRequest request, HttpResponse response) {
                        try {
                            // Success needs both code 0 and a data object, and code 0 without data
                            // counts as a server error. The user is saved before the callback, so
                            // getCurrentUser already returns it inside onSuccess.
                            JSONObject res = new JSONObject((String) response.body);
                            int code = res.optInt("code");
                            JSONObject data = res.optJSONObject("data");
                            String message = res.optString("message");
                            if (code == 0 && data != null) {
                                User user = new User(data);
                                LoginServiceImpl.saveUser(user);
                                if (callback != null) {
                                    callback.onSuccess(user);
                                }
                                LoginEventLogger.reportSuccess(loginType);
                            } else {
                                if (callback != null) {
                                    callback.onError(new LoginError(30001, message));
                                }
                                LoginEventLogger.reportError(loginType, "server_error");
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onError(BaseResult.REQUEST_FAILED);
                            }
                            LoginEventLogger.reportError(loginType, "server_error");
                        }
                    }

                    // The HttpManager code and error text are not passed to the callback, which
                    // gets REQUEST_FAILED.
                    @Override
                    public void onError(BaseRequest request, int code, String error, Throwable throwable) {
                        if (callback != null) {
                            callback.onError(BaseResult.REQUEST_FAILED);
                        }
                        LoginEventLogger.reportError(loginType, "server_error");
                    }
                });

    }

    /**
     * Uses OkHttp's execute, so it blocks the calling thread until the reply arrives, and network
     * failures surface as thrown exceptions.
     */
    static NetworkResponse get(String url, List<HttpHeader> headers)
            throws Exception {
        Headers.Builder builder = new Headers.Builder();
        if (headers != null && !headers.isEmpty()) {
            for (HttpHeader header : headers) {
                builder.add(header.getName(), header.getValue());
            }
        }

        // Each call builds a new OkHttpClient with TokenInterceptor, which adds token headers and
        // feeds the response headers back to TokenManager.
        Response response = new OkHttpClient.Builder()
                .addInterceptor(new TokenInterceptor())
                .build()
                .newCall(
                        new Request.Builder()
                                .url(buildUrl(url))
                                .get()
                                .headers(builder.build())
                                .build())
                .execute();
        // Headers are copied by index, so a name that appears several times stays as separate
        // entries.
        Headers resHeaders = response.headers();
        List<HttpHeader> headerList = new ArrayList<>();
        for (int i = 0; i < resHeaders.size(); i++) {
            headerList.add(new HttpHeader(resHeaders.name(i), resHeaders.value(i)));
        }
        // The NetworkResponse keeps the caller's URL, not the one carrying buildUrl's query
        // parameters, and reads the whole body as a string.
        return new NetworkResponse(url, response.code(), headerList, response.body().string());
    }

    static NetworkResponse post(String url, Map<String, String> params, List<HttpHeader> headers)
            throws Exception {

        Headers.Builder builder = new Headers.Builder();
        if (headers != null && !headers.isEmpty()) {
            for (HttpHeader header : headers) {
                builder.add(header.getName(), header.getValue());
            }
        }


        // Each param becomes a form field; a null or empty map still sends a POST with an empty
        // form body.
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                bodyBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        FormBody body = bodyBuilder.build();

        Response response =  new OkHttpClient.Builder()
                .addInterceptor(new TokenInterceptor())
                .build().newCall(new Request.Builder()
                        .url(buildUrl(url))
                        .post(body)
                        .headers(builder.build())
                        .build())
                .execute();

        Headers resHeaders = response.headers();
        List<HttpHeader> headerList = new ArrayList<>();
        for (int i = 0; i < resHeaders.size(); i++) {
            headerList.add(new HttpHeader(resHeaders.name(i), resHeaders.value(i)));
        }

        return new NetworkResponse(url, response.code(), headerList, response.body().string());
    }

    static NetworkResponse upload(String url, String key, String path, List<HttpHeader> headers)
            throws Exception {

        Headers.Builder builder = new Headers.Builder();
        if (headers != null && !headers.isEmpty()) {
            for (HttpHeader header : headers) {
                builder.add(header.getName(), header.getValue());
            }
        }

        File file = new File(path);
        // Sends the file as a single multipart part named file, with key as its file name and a
        // multipart/form-data content type.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", key, RequestBody.create(MediaType.parse("multipart/form-data"), file))
                .build();

        Response response = new OkHttpClient.Builder()
                .addInterceptor(new TokenInterceptor())
                .build()
                .newCall(new Request.Builder()
                        .url(buildUrl(url))
                        .post(body)
                        .headers(builder.build())
                        .build())
                .execute();
        Headers resHeaders = response.headers();
        List<HttpHeader> headerList = new ArrayList<>();
        for (int i = 0; i < resHeaders.size(); i++) {
            headerList.add(new HttpHeader(resHeaders.name(i), resHeaders.value(i)));
        }
        return new NetworkResponse(url, response.code(), headerList, response.body().string());
    }

    private static String buildUrl(String url) {
        // Empty input yields an empty string, which OkHttp's Request.Builder.url rejects with an
        // IllegalArgumentException.
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // New parameters are appended after any query the URL already has.
        Uri.Builder builder = Uri.parse(url).buildUpon();

        // Device and install identifiers are read from AppLog on every call, not cached.
        builder.appendQueryParameter("device_id", AppLog.getDid());
        builder.appendQueryParameter("iid", AppLog.getIid());
        builder.appendQueryParameter("aid", SdkGlobals.getConfig().getAppLogID());

        String appName = SdkGlobals.getConfig().getAppName();
        try {
            appName = URLEncoder.encode(appName, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        builder.appendQueryParameter("app_name", appName);

        builder.appendQueryParameter("channel", SdkGlobals.getConfig().getChannel());
        // Reports wifi on a Wi-Fi connection and 4g for every other state, including no
        // connection.
        builder.appendQueryParameter("ac", NetworkUtil.isWifi(SdkGlobals.getAppContext()) ? "wifi" : "4g");
        builder.appendQueryParameter("device_brand", Build.MANUFACTURER.toLowerCase());
        builder.appendQueryParameter("device_platform", "android");
        builder.appendQueryParameter("device_type", PackageUtil.isTablet() ? "tablet" : "phone");
        builder.appendQueryParameter("dpi", String.valueOf(PackageUtil.getDpi(SdkGlobals.getAppContext())));
        builder.appendQueryParameter("language", PackageUtil.getLanguage());
        builder.appendQueryParameter("manifest_version_code", String.valueOf(PackageUtil.getVersionCode(SdkGlobals.getAppContext())));

        try {
            // If reading ANDROID_ID throws, only openudid is left out and the rest of the URL is
            // still built.
            String androidId = Settings.System.getString(SdkGlobals.getAppContext().getContentResolver(), Settings.System.ANDROID_ID);
            builder.appendQueryParameter("openudid", androidId);
        } catch (Exception ignored) {
        }

        builder.appendQueryParameter("os_api", String.valueOf(Build.VERSION.SDK_INT));
        try {
            builder.appendQueryParameter("os_version", Build.VERSION.RELEASE);
        } catch (Exception ignored) {
        }
        // Width comes first, so a 1080 by 1920 screen gives resolution=1080x1920.
        builder.appendQueryParameter("resolution", PackageUtil.getScreenWidth() + "x" + PackageUtil.getScreenHeight());
        // update_version_code, version_code and manifest_version_code all carry the same package
        // version code.
        builder.appendQueryParameter("update_version_code", String.valueOf(PackageUtil.getVersionCode(SdkGlobals.getAppContext())));
        builder.appendQueryParameter("version_code", String.valueOf(PackageUtil.getVersionCode(SdkGlobals.getAppContext())));
        builder.appendQueryParameter("version_name", PackageUtil.getVersionName(SdkGlobals.getAppContext()));

        return builder.toString();
    }

    /**
     * An empty body is dropped, and the POST runs with a null callback, so its outcome is not
     * observed.
     */
    static void reportLogin(String eventBody) {
        if (TextUtils.isEmpty(eventBody)) {
            return;
        }
        String url = "https://log.gamesdk.example/login";
        HttpManager.newPostRequest()
                .setUrl(url)
                .setBody(eventBody)
                .execute((ResponseCallback) null);
    }
}
