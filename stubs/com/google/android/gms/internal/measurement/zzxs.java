// Stand-in for Play services measurement zzxs (protobuf-lite WireFormat.FieldType); only the type
// is used here.
package com.google.android.gms.internal.measurement;

public enum zzxs {
}
