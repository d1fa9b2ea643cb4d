// Stand-in for Play services measurement zzcj (analytics config); used here only as a type.
package com.google.android.gms.internal.measurement;

public final class zzcj {
}
