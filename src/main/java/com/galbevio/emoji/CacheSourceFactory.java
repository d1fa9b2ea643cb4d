package com.galbevio.emoji;

import com.google.android.gms.internal.ads.zzbdy;
import com.google.android.gms.internal.ads.zzbfk;

/**
 * Interface definition for a {@link zzbfk} factory.
 *
 */
public interface CacheSourceFactory {
    /**
     * Chooses a cache implementation for the host from the flags and player options.
     */
    zzbfk createCache(VideoHost formatMediaForARTypeNetwork, int mincacheflags, zzbdy playerOptions);
}
