// Stand-in for Google Mobile Ads zzbfk (video stream cache base): holds its host weakly (zzewo),
// gives the cache key of a source (zzey; the stand-in uses the source itself) and reports cache
// events (zza; the stand-in reports to no one).
package com.google.android.gms.internal.ads;

import com.galbevio.emoji.VideoHost;

import java.lang.ref.WeakReference;

public abstract class zzbfk {
    protected final WeakReference<VideoHost> zzewo;

    public zzbfk(VideoHost host) {
        this.zzewo = new WeakReference<VideoHost>(host);
    }

    public abstract void abort();

    /** Caches the source; false when nothing was cached. */
    public abstract boolean zzex(String source);

    protected String zzey(String source) {
        return source;
    }

    public void zza(String source, String cacheKey, String reason, String message) {
    }
}
