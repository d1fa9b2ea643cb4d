// Stand-in for Google Mobile Ads zzbea (the player's event reporter); only constructed here.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzbea {
    public zzbea(Context context, zzbbi version, String requestId, zzaba player, zzaba config) {
    }
}
