// Stand-in for Google Mobile Ads zzbuq (protobuf-nano CodedInputByteBufferNano); used here only as
// a type.
package com.google.android.gms.internal.ads;

public final class zzbuq {
}
