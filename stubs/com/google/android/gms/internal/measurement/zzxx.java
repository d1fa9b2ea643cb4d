// Stand-in for Play services measurement zzxx (protobuf-lite WireFormat.JavaType); only the type
// is used here.
package com.google.android.gms.internal.measurement;

public enum zzxx {
}
