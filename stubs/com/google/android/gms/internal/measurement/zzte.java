// Stand-in for Play services measurement zzte (protobuf-lite ByteString): an immutable byte
// sequence of some size, iterated byte by byte.
package com.google.android.gms.internal.measurement;

public abstract class zzte implements Iterable<Byte> {

    /** The byte as an unsigned value 0..255, the order in which byte strings compare. */
    public static int zzb(byte b) {
        return b & 0xFF;
    }

    public abstract int size();
}
