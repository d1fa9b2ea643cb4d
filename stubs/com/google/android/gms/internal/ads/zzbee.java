// Stand-in for Google Mobile Ads zzbee (the ExoPlayer-based video player); only constructed here.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.galbevio.emoji.VideoHost;

public final class zzbee extends zzbdi {
    public zzbee(Context context, zzbea reporter, VideoHost host, boolean z, boolean cacheEnabled, zzbdy options) {
    }
}
