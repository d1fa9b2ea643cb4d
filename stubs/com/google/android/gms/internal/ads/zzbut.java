// Stand-in for Google Mobile Ads zzbut (protobuf-nano ExtendableMessageNano).
package com.google.android.gms.internal.ads;

public abstract class zzbut<M extends zzbut<M>> extends zzbuz {
}
