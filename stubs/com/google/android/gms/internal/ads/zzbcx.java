// Stand-in for Google Mobile Ads zzbcx (the MediaPlayer-based video player); only constructed here.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzbcx extends zzbdi {
    public zzbcx(Context context, boolean z, boolean cacheEnabled, zzbdy options, zzbea reporter) {
    }
}
