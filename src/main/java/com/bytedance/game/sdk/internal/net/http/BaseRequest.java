package com.bytedance.game.sdk.internal.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 所有http请求传输层的基类
 *
 */

public abstract class BaseRequest<T extends BaseRequest> {

    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected String body;

    // 已重试次数
    protected int retryCount = 0;
    // 最多重试的次数
    protected int maxRetries = 0;

    protected long connectTimeout = -1;
    protected long readTimeout = -1;
    protected long writeTimeout = -1;

    /**
     * Setters return T so chained calls keep the subclass type. The map passed in is stored as
     * given, not copied.
     */
    public T setUrl(String url) {
        this.url = url;
        return (T) this;
    }

    public T setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return (T) this;
    }

    public T setParams(Map<String, String> params) {
        this.params = params;
        return (T) this;
    }

    public T setBody(String body) {
        this.body = body;
        return (T) this;
    }

    /**
     * The map is created on first use as a LinkedHashMap, so params keep insertion order. A
     * repeated key overwrites the earlier value.
     */
    public T addParam(String key, String value) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, value);
        return (T) this;
    }

    /**
     * 分发错误信息
     * @param callback 回调接口
     * @param code 错误码
     * @param message 错误描述信息
     * @param throwable 异常对象
     */
    protected void dispatchError(final ResponseCallback callback, final int code, final String message, final Throwable throwable) {
        // With no callback nothing is posted.
        if (callback == null) {
            return;
        }
        // Runs on the main thread, so onError always comes before onFinish and both arrive there.
        HttpManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(BaseRequest.this, code, message, throwable);
                    callback.onFinish(BaseRequest.this);
                }
            }
        });
    }

}
