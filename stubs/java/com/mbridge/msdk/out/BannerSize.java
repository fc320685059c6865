/*
 * Stand-in for Mintegral's banner size (com.mbridge.msdk.out): a type and a size in dp.
 */
package com.mbridge.msdk.out;

public class BannerSize {
    final int type;
    final int width;
    final int height;

    public BannerSize(int type, int width, int height) {
        this.type = type;
        this.width = width;
        this.height = height;
    }
}
