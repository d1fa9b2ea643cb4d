/*
 * Parcelable creator for zzbr: createFromParcel hands the whole Parcel to zzbr's constructor, and
 * newArray allocates a zzbr array of the requested length.
 */
package com.galbevio.emoji;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.zzbr;

public final class ParcelValueCreator implements Parcelable.Creator {
    @Override
    @Deprecated
    public final Object createFromParcel(Parcel parcel) {
        return new zzbr(parcel);
    }

    @Override
    @Deprecated
    public final Object[] newArray(int i) {
        return new zzbr[i];
    }
}
