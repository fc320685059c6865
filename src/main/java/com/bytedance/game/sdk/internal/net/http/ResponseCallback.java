package com.bytedance.game.sdk.internal.net.http;

/**
 * Every hook does nothing by default; subclasses override only what they need.
 */
public abstract class ResponseCallback<T> {

    /**
     * 请求开始事件回调
     * @param request 请求对象
     */
    public void onStart(BaseRequest request) {
    }

    /**
     * 请求错误事件回调
     * @param request 请求对象
     * @param code 错误码
     * @param message 错误描述信息
     * @param throwable 异常对象
     */
    public void onError(BaseRequest request, int code, String message, Throwable throwable) {
    }

    /**
     * 请求成功事件回调
     * @param request 请求对象
     * @param response 请求返回对象
     */
    public void onSuccess(BaseRequest request, HttpResponse<T> response) {
    }

    /**
     * 请求结束事件回调
     * @param request 请求对象
     */
    public void onFinish(BaseRequest request) {
    }

    /**
     * 指定回调函数返回的数据类型，不设置的话，内部自动序列化到String
     * @return 类型
     */
    public Class<?> getResponseType() {
        // Only an exact JSONObject or JSONArray class gets parsed. Any other type, subclasses
        // included, receives the body as a String.
        return String.class;
    }

}
