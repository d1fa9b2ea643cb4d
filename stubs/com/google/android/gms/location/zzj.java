// Stand-in for Play services com.google.android.gms.location.zzj (a parcelable location request
// part). The stand-in keeps no fields: its CREATOR reads past them.
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.galbevio.emoji.ParcelReader;

public final class zzj {
    public static final Parcelable.Creator<zzj> CREATOR = new Parcelable.Creator<zzj>() {
        @Override
        public zzj createFromParcel(Parcel parcel) {
            parcel.setDataPosition(ParcelReader.readHeader(parcel));
            return new zzj();
        }

        @Override
        public zzj[] newArray(int size) {
            return new zzj[size];
        }
    };
}
