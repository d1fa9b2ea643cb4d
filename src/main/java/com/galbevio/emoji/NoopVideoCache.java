/*
 * Subclasses zzbfk with an abort that does nothing. When zzewo.get() returns a host, zzex
 * registers this cache under zzey(source). It then logs a debug line, calls zza with "noop", and
 * returns false.
 */
package com.galbevio.emoji;

import com.google.android.gms.internal.ads.zzbfk;

/**
 * No-op video stream cache implementation.
 */
@AdsComponent
public final class NoopVideoCache extends zzbfk {

    public NoopVideoCache(VideoHost formatMediaForARTypeNetwork) {
        super(formatMediaForARTypeNetwork);
    }

    @Override
    public final void abort() {
    }

    @Override
    public final boolean zzex(String source) {
        VideoHost host = zzewo.get();
        if (host != null) {
            host.registerCache(zzey(source), this);
        }
        AdLogger.debug("VideoStreamNoopCache is doing nothing.");
        zza(source, zzey(source), "noop", "Noop cache is a noop.");
        return false;
    }
}
