/*
 * Sets a custom push alias on the server from a background thread and reports the result through
 * the optional callback. run() only submits the work to AsyncExecutor, and setAlias runs under a
 * lock shared by every instance. An alias equal to the stored one reports success without a
 * request. Otherwise the task posts app id, device id and alias as JSON, and stores the alias
 * locally only when the server answers with status 0.
 */
package com.bytedance.push.alias;

import android.text.TextUtils;

import com.bytedance.common.push.utility.NetworkClient;
import com.bytedance.common.push.utility.thread.AsyncExecutor;
import com.bytedance.push.ICallback;
import com.bytedance.push.PushConfiguration;
import com.bytedance.push.PushSupporter;
import com.ss.android.message.util.MessageUtils;
import com.ss.android.pushmanager.PushUrls;
import com.ss.android.pushmanager.app.CommonConfig;
import com.ss.android.pushmanager.setting.PushSetting;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetAliasTask implements Runnable {
    /**
     * 自定义别名
     */
    private final String alias;
    /**
     * 上层回调
     */
    private final ICallback callback;

    /**
     * @param alias    开发者设置自定义别名
     * @param callback 设置结果回调
     */
    public SetAliasTask(String alias, ICallback callback) {
        this.alias = alias;
        this.callback = callback;
    }


    /**
     * 向服务端设置别名，结果通过回调返回
     */
    private void setAlias() {
        int statusCode;
        String message;
        String oldAlias = PushSetting.getInstance().getAlias();
        // TextUtils.equals counts two nulls as equal, so a null alias with no stored alias reports
        // 0 without any request.
        if (TextUtils.equals(this.alias, oldAlias)) {
            statusCode = 0;
            message = "";
        } else {
            CommonConfig.Provider config = CommonConfig.getProvider();
            PushConfiguration pushInfo = null;
            try {
                pushInfo = PushSupporter.get().getConfiguration();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If the config provider or push configuration is missing, control falls through to
            // report code 10 with its fixed message.
            if (config != null && pushInfo != null) {
                Map<String, String> params = new HashMap<>();
                // getSSIDs fills the map, and the device id is read back from its "device_id"
                // entry.
                PushSetting.getInstance().getSSIDs(params);
                String deviceId = params.get("device_id");
                Map<String, String> commonParams = config.getCommonParams();
                String url = MessageUtils.addUrlParams(PushUrls.getUrl("/bytepush/set_alias"), commonParams);

                JSONObject postJSONObject = new JSONObject();
                try {
                    postJSONObject.put("appid", pushInfo.appId);
                    postJSONObject.put("did", deviceId);
                    postJSONObject.put("alias", alias);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    String response = NetworkClient.getDefault().post(url, postJSONObject.toString().getBytes(Charset.forName("UTF-8")), false, "application/json; charset=utf-8", false);
                    // A null or empty body is reported as code 12 rather than left to fail in JSON
                    // parsing.
                    if (TextUtils.isEmpty(response)) {
                        //防止服务异常 返回空字符串
                        notifyCallback(12, "服务异常");
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt yields 0 when the key is missing, so a body such as "{}" is treated
                    // as success and the alias is stored.
                    statusCode = jsonObject.optInt("status_code");
                    if (statusCode != 0) {
                        message = jsonObject.optString("message");
                        notifyCallback(statusCode, message);
                        return;
                    }
                    // The alias is saved only after the server accepts it, so a repeat call with
                    // the same alias short-circuits at the equality check.
                    PushSetting.getInstance().setAlias(this.alias);
                    notifyCallback(0, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyCallback(11, "网络异常，请求失败");
                }
                // Returning stops the trailing notify from firing a second time, since every
                // network path has already reported.
                return;
            }
            statusCode = 10;
            message = "请先初始化BDPush";
        }
        notifyCallback(statusCode, message);
    }

    private void notifyCallback(int statusCode, String message) {
        // A null callback is allowed, and the result is then dropped.
        if (this.callback != null) {
            this.callback.onMessage(statusCode, message);
        }
    }

    @Override
    public void run() {
        AsyncExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Locking on the class object serializes alias updates across all instances, so
                // the compare with the stored alias and the later store are not interleaved.
                synchronized (SetAliasTask.class) {
                    setAlias();
                }
            }
        });
    }
}
