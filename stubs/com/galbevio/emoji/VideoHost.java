// Stand-in for the Google Mobile Ads video host (the ad web view side of a video player): what a
// player and a cache are built from, and where a cache registers.
package com.galbevio.emoji;

import com.google.android.gms.internal.ads.zzaba;
import com.google.android.gms.internal.ads.zzbbi;
import com.google.android.gms.internal.ads.zzbfk;
import com.google.android.gms.internal.ads.zzbht;

public interface VideoHost {
    zzbbi getPlayerContext();

    String getPlayerInfo();

    zzaba getPlayerConfig();

    zzbht getHostSettings();

    void registerCache(String cacheKey, zzbfk cache);
}
