// Stand-in for Play services measurement zzub (protobuf-lite ExtensionRegistryLite): finds the
// extension registered for a containing message type and field number.
package com.google.android.gms.internal.measurement;

import com.galbevio.emoji.MessageLite;

public interface zzub {
    Object zza(MessageLite containingTypeDefaultInstance, int fieldNumber);
}
