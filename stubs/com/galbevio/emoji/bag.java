// Stand-in for Google Mobile Ads SDK 17 com.google.android.gms.ads.VideoOptions and its Builder, under
// the obfuscated names (bag, bag.a) this app's build used: builder field a = start muted, a() = build.
package com.galbevio.emoji;

public final class bag {
    public final boolean startMuted;

    private bag(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static final class a {
        public boolean a = true;

        public final bag a() {
            return new bag(a);
        }
    }
}
