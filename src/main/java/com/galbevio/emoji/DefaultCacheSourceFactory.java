/*
 * Chooses which cache object to build for a video host. It needs three things: JELLY_BEAN or
 * later, a positive flag argument, and the token "3" in the comma-separated zzeto option list. If
 * all hold, the value of zzbes.zzacy() picks zzbfw, then zzbfv, then NoopVideoCache. Any other
 * case yields a zzbfs.
 */
package com.galbevio.emoji;

import android.os.Build;

import com.google.android.gms.internal.ads.zzbdy;
import com.google.android.gms.internal.ads.zzbes;
import com.google.android.gms.internal.ads.zzbfk;
import com.google.android.gms.internal.ads.zzbfs;
import com.google.android.gms.internal.ads.zzbfv;
import com.google.android.gms.internal.ads.zzbfw;

import java.util.Arrays;

@AdsComponent
public final class DefaultCacheSourceFactory implements CacheSourceFactory {
    @Override
    public final zzbfk createCache(VideoHost formatMediaForARTypeNetwork, int mincacheflags, zzbdy playerOptions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && mincacheflags > 0) {
            boolean isExoPlayerEnabled =
                    Arrays.asList(playerOptions.zzeto.split(",")).contains("3");

            if (isExoPlayerEnabled) {
                int exoPlayerVersion = zzbes.zzacy();

                // The zzetr threshold is checked before zzetl. For example, zzacy() of 5 with
                // zzetr 7 gives zzbfw, while with zzetr 3 and zzetl 9 it gives zzbfv.
                if (exoPlayerVersion < playerOptions.zzetr) {
                    return new zzbfw(formatMediaForARTypeNetwork, playerOptions);
                }
                if (exoPlayerVersion < playerOptions.zzetl) {
                    return new zzbfv(formatMediaForARTypeNetwork, playerOptions);
                }
                return new NoopVideoCache(formatMediaForARTypeNetwork);
            }
        }
        return new zzbfs(formatMediaForARTypeNetwork);
    }
}
