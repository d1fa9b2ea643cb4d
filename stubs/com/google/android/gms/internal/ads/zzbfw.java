// Stand-in for Google Mobile Ads zzbfw (the older ExoPlayer cache); caching is not part of the stand-in.
package com.google.android.gms.internal.ads;

import com.galbevio.emoji.VideoHost;

public final class zzbfw extends zzbfk {
    public zzbfw(VideoHost host, zzbdy options) {
        super(host);
    }

    @Override
    public void abort() {
    }

    @Override
    public boolean zzex(String source) {
        throw new UnsupportedOperationException("video caching is not part of the stand-in");
    }
}
