// Stand-in for Google Mobile Ads zzbur (protobuf-nano CodedOutputByteBufferNano); used here only as
// a type.
package com.google.android.gms.internal.ads;

public final class zzbur {
}
