/*
 * Builds a player for a video host, or returns null when the app targets an SDK below 11. A zzbcx
 * is returned unless three things hold: JELLY_BEAN or later, a mode argument of 2, and the token
 * "3" in the comma-separated zzeto option list. When all three hold, a zzbee is built instead.
 * Both variants get the host's cache setting from PlayerFactory.isCacheEnabled.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.google.android.gms.internal.ads.zzaba;
import com.google.android.gms.internal.ads.zzbcx;
import com.google.android.gms.internal.ads.zzbdi;
import com.google.android.gms.internal.ads.zzbdy;
import com.google.android.gms.internal.ads.zzbea;
import com.google.android.gms.internal.ads.zzbee;

import java.util.Arrays;

/**
 * Default {@link PlayerFactory} implementation.
 */
@AdsComponent
public final class DefaultPlayerFactory extends PlayerFactory {

    @Override
    public final zzbdi createPlayer(Context context, VideoHost formatMediaForARTypeNetwork,
                                    int flatext, boolean floatext2, zzaba global, zzbdy playerOptions) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // A missing ApplicationInfo passes this check, so only a declared target of 10 or lower
        // leads to null.
        if (applicationInfo == null || applicationInfo.targetSdkVersion >= 11) {
            // This instance is passed only to zzbee; the zzbcx branch constructs its own zzbea
            // from the same arguments.
            zzbea flatMediaPlayer = new zzbea(context, formatMediaForARTypeNetwork.getPlayerContext(),
                    formatMediaForARTypeNetwork.getPlayerInfo(), global, formatMediaForARTypeNetwork.getPlayerConfig());
            boolean isExoPlayerSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && flatext == 2;

            // Falls back to zzbcx when any condition fails, e.g. mode 1 on a recent device, or an
            // option list "1,2" that lacks the token "3".
            if (!isExoPlayerSupported || !Arrays.asList(playerOptions.zzeto.split(","))
                    .contains("3")) {
                return new zzbcx(context, floatext2, PlayerFactory.isCacheEnabled(formatMediaForARTypeNetwork),
                        playerOptions, new zzbea(context, formatMediaForARTypeNetwork.getPlayerContext(),
                        formatMediaForARTypeNetwork.getPlayerInfo(), global, formatMediaForARTypeNetwork.getPlayerConfig()));

            }
            return new zzbee(context, flatMediaPlayer, formatMediaForARTypeNetwork, floatext2,
                    PlayerFactory.isCacheEnabled(formatMediaForARTypeNetwork), playerOptions);
        }
        return null;
    }

}
