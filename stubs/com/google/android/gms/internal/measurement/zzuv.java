// Stand-in for Play services measurement zzuv (protobuf-lite InvalidProtocolBufferException).
package com.google.android.gms.internal.measurement;

import java.io.IOException;

public class zzuv extends IOException {
    public zzuv(String message) {
        super(message);
    }
}
