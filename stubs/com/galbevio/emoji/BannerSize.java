// Stand-in for Google Mobile Ads SDK 17 com.google.android.gms.ads.AdSize under the readable name this
// app's build gave it: a banner size in dp.
package com.galbevio.emoji;

public final class BannerSize {
    private final int width;
    private final int height;

    public BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
