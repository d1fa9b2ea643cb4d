// Stand-in for Play services com.google.android.gms.internal.location.zzbd (LocationRequestInternal).
// The stand-in keeps no fields: its CREATOR reads past them.
package com.google.android.gms.internal.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.galbevio.emoji.ParcelReader;

public final class zzbd {
    public static final Parcelable.Creator<zzbd> CREATOR = new Parcelable.Creator<zzbd>() {
        @Override
        public zzbd createFromParcel(Parcel parcel) {
            parcel.setDataPosition(ParcelReader.readHeader(parcel));
            return new zzbd();
        }

        @Override
        public zzbd[] newArray(int size) {
            return new zzbd[size];
        }
    };
}
