/*
 * Maps a result code to Chinese text: 0 means success, -2 a data parse error, and any other code
 * an unknown error.
 */
package com.bytedance.game.sdk.internal.net.http;

/**
 * 错误码及错误描述统一定义
 */

public class ErrorMessages {

    public static String getErrorMessage(int code) {
        switch (code) {
            case 0:
                return "成功";
            case -2:
                return "数据解析异常";
            default:
                return "未知错误";
        }
    }

}
