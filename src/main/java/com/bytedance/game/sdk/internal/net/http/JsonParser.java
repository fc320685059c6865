/*
 * Turns an OkHttp response into plain values: the headers into a map, and the body into a String,
 * JSONObject or JSONArray. Each method returns null instead of throwing when its input is null or
 * when reading or parsing fails.
 */
package com.bytedance.game.sdk.internal.net.http;

import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON解析器
 *
 */

final class JsonParser {

    /**
     * A header name that repeats, such as several Set-Cookie lines, keeps only its last value, and
     * the HashMap keeps no order.
     */
    public static Map<String, String> parseHeaders(Response response) {
        if (response == null || response.headers() == null) {
            return null;
        }
        Map<String, String> result = new HashMap<>();
        Headers headers = response.headers();
        int size = headers.size();
        for (int i = 0 ; i < size ; i++) {
            result.put(headers.name(i), headers.value(i));
        }
        return result;
    }

    /**
     * @param body 返回对象
     * @return 字符串对象
     */

    public static String readBodyString(ResponseBody body) {
        if (body == null) {
            return null;
        }
        try {
            return body.string();
        } catch (Throwable throwable) {
        }
        return null;
    }

    /**
     * Reads the whole body through readBodyString, so it can be called only once per body. Invalid
     * text yields null.
     */
    public static JSONObject parseJsonObject(ResponseBody body) {
        if (body == null) {
            return null;
        }
        try {
            return new JSONObject(readBodyString(body));
        } catch (Throwable throwable) {
        }
        return null;
    }

    public static JSONArray parseJsonArray(ResponseBody body) {
        if (body == null) {
            return null;
        }
        try {
            return new JSONArray(readBodyString(body));
        } catch (Throwable throwable) {
        }
        return null;
    }

}
