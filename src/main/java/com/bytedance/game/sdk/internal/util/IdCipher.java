package com.bytedance.game.sdk.internal.util;

import org.json.JSONObject;

/**
 * The project holds no cipher for the aid. An aid that already is the ids' JSON object is handed
 * back as it is; anything else throws, which leaves the ids empty (see InnerSdkConfig).
 */
public class IdCipher {
    public static String decrypt(String aid) throws Exception {
        new JSONObject(aid);
        return aid;
    }
}
