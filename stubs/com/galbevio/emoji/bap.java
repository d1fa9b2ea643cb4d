// Stand-in for Google Mobile Ads SDK 17 com.google.android.gms.ads.formats.NativeAdOptions and its
// Builder, under the obfuscated names (bap, bap.a) this app's build used: builder fields b = AdChoices
// placement, c = return urls for image assets, d = video options, e = image orientation; a() = build.
package com.galbevio.emoji;

public final class bap {
    public final int adChoicesPlacement;
    public final boolean returnUrlsForImageAssets;
    public final bag videoOptions;
    public final int imageOrientation;

    private bap(a builder) {
        adChoicesPlacement = builder.b;
        returnUrlsForImageAssets = builder.c;
        videoOptions = builder.d;
        imageOrientation = builder.e;
    }

    public static final class a {
        public int b = 1;
        public boolean c;
        public bag d;
        public int e;

        public final bap a() {
            return new bap(this);
        }
    }
}
