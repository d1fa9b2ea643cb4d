// Stand-in for Play services measurement zztv (protobuf-lite CodedOutputStream); only its
// out-of-space exception type is used here.
package com.google.android.gms.internal.measurement;

import java.io.IOException;

public abstract class zztv {

    /** OutOfSpaceException: the output has no room left for what is written. */
    public static class a extends IOException {
    }
}
