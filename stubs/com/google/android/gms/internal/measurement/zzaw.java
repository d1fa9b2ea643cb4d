// Stand-in for Play services measurement zzaw (the analytics instance); gives its Context as a.
package com.google.android.gms.internal.measurement;

import android.content.Context;

public final class zzaw {
    public final Context a;

    public zzaw(Context context) {
        this.a = context;
    }
}
