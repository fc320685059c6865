package com.bytedance.push.image;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * What to download and how to decode it. A zero target width and height means no resize; a null
 * config keeps the decoder's default.
 */
public class ImageRequest {
    public final Uri uri;
    public final int targetWidth;
    public final int targetHeight;
    public final Bitmap.Config config;

    public ImageRequest(Uri uri, int targetWidth, int targetHeight, Bitmap.Config config) {
        this.uri = uri;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.config = config;
    }

    public boolean needsResize() {
        return targetWidth != 0 || targetHeight != 0;
    }
}
