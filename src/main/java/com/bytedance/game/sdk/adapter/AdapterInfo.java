package com.bytedance.game.sdk.adapter;

/**
 * 回调结果：成功或错误的码与描述
 */
public interface AdapterInfo {

    /**
     * 返回结果码
     */
    int getCode();

    /**
     * 返回结果描述
     */
    String getMessage();
}
