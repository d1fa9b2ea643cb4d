/*
 * An abstract base for player creation; subclasses implement createPlayer and may use
 * isCacheEnabled, which reads zzafb() from the host's settings.
 */
package com.galbevio.emoji;

import android.content.Context;

import com.google.android.gms.internal.ads.zzaba;
import com.google.android.gms.internal.ads.zzbdi;
import com.google.android.gms.internal.ads.zzbdy;

/**
 * Creates {@link zzbdi} instances.
 */
@AdsComponent
public abstract class PlayerFactory {

    protected static boolean isCacheEnabled(VideoHost formatMediaForARTypeNetwork) {
        return formatMediaForARTypeNetwork.getHostSettings().zzafb();
    }

    /**
     * Implementations may return null; DefaultPlayerFactory does so for apps targeting SDK below
     * 11.
     */
    public abstract zzbdi createPlayer(Context context, VideoHost formatMediaForARTypeNetwork, int mode, boolean flag,
                                      zzaba global, zzbdy playerOptions);
}
