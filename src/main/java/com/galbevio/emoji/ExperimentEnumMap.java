/*
 * EnumLiteMap bound to zzfe.zzb.zzb_2 that declares no members of its own.
 */
package com.galbevio.emoji;

import com.google.android.gms.internal.measurement.zzfe;

public final class ExperimentEnumMap implements EnumLiteMap<zzfe.zzb.zzb_2> {
}
