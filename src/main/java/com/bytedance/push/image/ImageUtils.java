/*
 * Stream helpers for image loading: a GIF signature check and reading a whole stream into bytes.
 * Neither method closes the stream.
 */
package com.bytedance.push.image;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
    /**
     * Reads at most the 6 header bytes; true for GIF87a and GIF89a.
     */
    public static boolean isGif(InputStream is) throws IOException {
        // Up to six bytes are consumed. A caller that still needs them must mark the stream first
        // and reset it afterwards.
        byte[] header = new byte[6];
        int n = 0;
        // The loop is needed because a single read may return fewer bytes than asked.
        while (n < header.length) {
            int read = is.read(header, n, header.length - n);
            if (read < 0) {
                // A stream shorter than six bytes is not a GIF.
                return false;
            }
            n += read;
        }
        String signature = new String(header, "US-ASCII");
        return "GIF87a".equals(signature) || "GIF89a".equals(signature);
    }

    /**
     * Reads the stream to its end.
     */
    public static byte[] toByteArray(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Blocks until the stream ends, and holds the whole content in memory.
        while ((n = is.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
