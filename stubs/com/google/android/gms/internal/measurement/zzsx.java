// Stand-in for Play services measurement zzsx (protobuf-lite GeneratedMessageLite), the base of
// generated messages; only the type is used here.
package com.google.android.gms.internal.measurement;

public abstract class zzsx<MessageType extends zzsx<MessageType, BuilderType>, BuilderType> {
}
