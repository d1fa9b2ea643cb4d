// Stand-in for Play services measurement zzbr (a parcelable analytics value); the stand-in carries
// no fields, so nothing is read from the parcel.
package com.google.android.gms.internal.measurement;

import android.os.Parcel;

public final class zzbr {
    public zzbr(Parcel in) {
    }
}
