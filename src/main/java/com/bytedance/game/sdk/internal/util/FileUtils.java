package com.bytedance.game.sdk.internal.util;

import android.content.Context;

import java.io.File;

public class FileUtils {
    /**
     * A folder of its own inside the app cache directory, made if missing.
     */
    public static File getCacheDirectory(Context context) {
        File dir = new File(context.getCacheDir(), "game_sdk_http");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
