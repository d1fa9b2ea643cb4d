// Stand-in for Play services measurement zzvf (protobuf-lite ListFieldSchema): reads, merges and
// freezes the list stored in a message at a field offset.
package com.google.android.gms.internal.measurement;

import java.util.List;

public abstract class zzvf {
    /** The argument is unused, as in the obfuscated original's synthetic constructor. */
    protected zzvf(Object unused) {
    }

    public abstract <L> List<L> zza(Object message, long offset);

    public abstract void zzb(Object message, long offset);

    public abstract <E> void zza(Object message, Object other, long offset);
}
