// Stand-in for Play services measurement zzuo (protobuf-lite GeneratedMessageLite holder);
// zzuo.zzc is the ExtendableMessage with its extension set zzbyj.
package com.google.android.gms.internal.measurement;

public final class zzuo {

    public abstract static class zzc {
        public zzuf<Object> zzbyj = new zzuf<Object>();
    }
}
