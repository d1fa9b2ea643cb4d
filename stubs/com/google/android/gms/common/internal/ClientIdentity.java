// Stand-in for Play services com.google.android.gms.common.internal.ClientIdentity (a parcelable
// client uid and package). The stand-in keeps no fields: its CREATOR reads past them.
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.galbevio.emoji.ParcelReader;

public final class ClientIdentity {
    public static final Parcelable.Creator<ClientIdentity> CREATOR = new Parcelable.Creator<ClientIdentity>() {
        @Override
        public ClientIdentity createFromParcel(Parcel parcel) {
            parcel.setDataPosition(ParcelReader.readHeader(parcel));
            return new ClientIdentity();
        }

        @Override
        public ClientIdentity[] newArray(int size) {
            return new ClientIdentity[size];
        }
    };
}
