// Stand-in for Google Mobile Ads zzbuz (protobuf-nano MessageNano): reads itself from an input
// (zza(zzbuq)), writes itself to an output (zza(zzbur)) and gives its encoded size (zzt).
package com.google.android.gms.internal.ads;

public abstract class zzbuz {
    public abstract zzbuz zza(zzbuq input);

    public abstract void zza(zzbur output);

    public abstract int zzt();
}
