package com.bytedance.game.sdk.adapter;

/**
 * 用于标识adapter
 */
public interface AdapterInfo {

    /**
     * 返回adapter的版本号
     */
    String getVersionName();

    /**
     * 返回adapter的版本CODE
     */
    int getVersionCode();
}
