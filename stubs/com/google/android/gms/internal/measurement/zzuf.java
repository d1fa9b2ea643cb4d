// Stand-in for Play services measurement zzuf (protobuf-lite FieldSet, the extensions of a
// message). It keeps the mutable/immutable state; field encoding is not part of the stand-in.
package com.google.android.gms.internal.measurement;

public final class zzuf<T> implements Cloneable {
    private boolean immutable;

    public final boolean isImmutable() {
        return immutable;
    }

    /** makeImmutable */
    public final void zzsw() {
        immutable = true;
    }

    /** A copy is always mutable. The stand-in holds no fields, so there is nothing else to copy. */
    @Override
    public final zzuf<T> clone() {
        return new zzuf<T>();
    }

    /** computeFieldSize */
    public static int zza(zzxs fieldType, int number, Object value) {
        throw new UnsupportedOperationException("protobuf field encoding is not part of the stand-in");
    }

    /** writeField */
    public static void zza(zztv output, zzxs fieldType, int number, Object value) throws zztv.a {
        throw new UnsupportedOperationException("protobuf field encoding is not part of the stand-in");
    }
}
