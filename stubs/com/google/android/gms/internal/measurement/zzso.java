// Stand-in for Play services measurement zzso (PhenotypeFlag.Factory); only passed to the flags.
package com.google.android.gms.internal.measurement;

public final class zzso {
}
