// Stand-in for Play services measurement zzci (analytics config parser); only constructed here.
package com.google.android.gms.internal.measurement;

public final class zzci {
    public zzci(zzaw analytics) {
    }
}
