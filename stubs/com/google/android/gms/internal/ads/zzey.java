// Stand-in for Google Mobile Ads zzey (binder Parcel helpers): booleans, nullable parcelables and
// interfaces as written across binder calls.
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class zzey {

    public static boolean zza(Parcel parcel) {
        return parcel.readInt() != 0;
    }

    /** A parcelable written by zzb: a 0 for null, else 1 and the object. */
    public static <T extends Parcelable> T zza(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static void zzb(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static void zza(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
