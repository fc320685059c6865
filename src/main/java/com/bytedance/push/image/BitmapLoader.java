package com.bytedance.push.image;

import android.graphics.Bitmap;

/**
 * BitmapDownloader returns null instead of throwing when loading fails.
 */
public interface BitmapLoader {

    /**
     * Load bitmap.
     *
     * @param request  image request
     * @return loaded bitmap
     */
    Bitmap loadBitmap(ImageRequest request);
}
