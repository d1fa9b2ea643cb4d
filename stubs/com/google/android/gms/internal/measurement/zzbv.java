// Stand-in for Play services measurement zzbv (analytics config loader base); only constructed here.
package com.google.android.gms.internal.measurement;

public class zzbv<T> {
    public zzbv(zzaw analytics, zzci parser) {
    }
}
