/*
 * Stand-in for the push library's IO helper (com.bytedance.common.push.utility.io): closes a stream
 * and swallows the IOException.
 */
package com.bytedance.common.push.utility.io;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
