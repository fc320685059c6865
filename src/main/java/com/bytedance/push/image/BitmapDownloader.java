/*
 * Downloads an image over HTTP and decodes it into a Bitmap, optionally downsampled to the
 * request's target size. loadBitmap calls downloadBitmap, which opens the connection, rejects
 * error codes and empty bodies, and passes the stream to decodeStream. decodeStream sniffs for GIF
 * on a rewindable stream. GIFs are decoded from a byte array, and other formats straight from the
 * stream, with an optional first pass that reads only the bounds to choose inSampleSize. Failures
 * come back to the caller as null, not as exceptions.
 */
package com.bytedance.push.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapDownloader implements BitmapLoader {


    @Override
    public Bitmap loadBitmap(ImageRequest request) {
        try {
            // Any IOException, such as a status of 300 or above or a zero Content-Length, turns
            // into a null return.
            return downloadBitmap(request);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private Bitmap decodeStream(InputStream is, ImageRequest request) throws IOException {
        MarkableInputStream blockInput = new MarkableInputStream(is);
        // Remember the start so the stream can be rewound after sniffing the header and bounds
        long mark = blockInput.savePosition(65536);
        BitmapFactory.Options options = buildDecodeOptions(request);

        final boolean justBounds = isBoundsOnly(options);
        final boolean isGif = ImageUtils.isGif(blockInput);

        blockInput.reset(mark);
        if(isGif) {
            // The GIF branch reads the whole body into memory and can return null without
            // throwing, unlike the stream branch.
            final byte[] buf = ImageUtils.toByteArray(blockInput);
            if(justBounds) {
                // This first decode only fills outWidth and outHeight, and
                // computeSampleSizeForBounds then switches the options to a full decode.
                BitmapFactory.decodeByteArray(buf, 0, buf.length, options);
                computeSampleSizeForBounds(request.targetWidth, request.targetHeight, options);
            }

            return BitmapFactory.decodeByteArray(buf, 0, buf.length, options);
        } else {
            if(justBounds) {
                BitmapFactory.decodeStream(blockInput, null, options);
                computeSampleSizeForBounds(request.targetWidth, request.targetHeight, options);
                // The bounds pass consumed the stream, so it is rewound to the start before the
                // real decode.
                blockInput.reset(mark);
            }

            Bitmap bm =  BitmapFactory.decodeStream(blockInput, null, options);
            if(bm == null ) {
                throw new IOException("Failed to decode stream.");
            }
            return  bm;
        }
    }

    private static BitmapFactory.Options buildDecodeOptions(ImageRequest request) {
        boolean justBounds = request.needsResize();
        boolean withPreferredConfig = request.config != null;
        BitmapFactory.Options decodingOptions = null;
        // Returns null when there is nothing to resize and no preferred config, and BitmapFactory
        // then uses its defaults.
        if (justBounds || withPreferredConfig) {
            decodingOptions = new BitmapFactory.Options();
            decodingOptions.inJustDecodeBounds = justBounds; //only bounds.
            if (withPreferredConfig) {
                decodingOptions.inPreferredConfig = request.config;
            }
        }
        return decodingOptions;
    }

    private Bitmap downloadBitmap(ImageRequest request) throws
            IOException {
        URL url = new URL(request.uri.toString());
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setConnectTimeout(15000);
        urlConnection.setReadTimeout(20000);
        urlConnection.setUseCaches(true);
        int responseCode = urlConnection.getResponseCode();
        // Any status from 300 upward is treated as failure, redirects included.
        if (responseCode >= 300) {
            urlConnection.disconnect();
            throw new IOException(responseCode + " " + urlConnection.getResponseMessage());
        } else {
            InputStream inputStream = urlConnection.getInputStream();
            if (inputStream == null) {
                return null;
            } else {
                // A missing header yields -1, so the request fails here only when the server
                // explicitly sends 0.
                long contentLength = urlConnection.getHeaderFieldInt("Content-Length", -1);
                if (contentLength == 0L) {
                    com.bytedance.common.push.utility.io.IoUtils.closeQuietly(inputStream);
                    throw new IOException("Received response with 0 content-length header.");
                } else {
                    try {
                        return decodeStream(inputStream, request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        com.bytedance.common.push.utility.io.IoUtils.closeQuietly(inputStream);
                    }

                    return null;
                }
            }
        }
    }

    private static void computeSampleSize(int reqWidth, int reqHeight, int width, int height, BitmapFactory.Options options) {
        int heightRatio = 1;
        int widthRatio = 1;

        // Takes the smaller of the two floored ratios. For example, a 4000x3000 image with a
        // 1000x1000 target gives min(3,4)=3. A 2000x500 image with the same target gives
        // min(0,2)=0, which BitmapFactory treats as 1.
        if (height > reqHeight || width > reqWidth) {
            heightRatio = (int) Math.floor((float) height / reqHeight);
            widthRatio = (int) Math.floor((float) width / reqWidth);
            heightRatio = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        options.inSampleSize = heightRatio;
        // Cleared so that the next decode using these options produces pixels, not just bounds.
        options.inJustDecodeBounds = false;
    }

    private static boolean isBoundsOnly(BitmapFactory.Options options) {
        return options != null && options.inJustDecodeBounds;
    }


    private static void computeSampleSizeForBounds(int reqWidth, int reqHeight, BitmapFactory.Options options) {
        computeSampleSize(reqWidth, reqHeight, options.outWidth, options.outHeight, options);
    }
}
