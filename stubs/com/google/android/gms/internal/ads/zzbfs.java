// Stand-in for Google Mobile Ads zzbfs (the default file cache); caching is not part of the stand-in.
package com.google.android.gms.internal.ads;

import com.galbevio.emoji.VideoHost;

public final class zzbfs extends zzbfk {
    public zzbfs(VideoHost host) {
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
