/*
 * Rebuilds a zzo object from a Parcel. The header gives the end offset. The low 16 bits of each
 * field header then choose which of four values to read: an int, a zzm and two binders. Any other
 * id is skipped, and checkEnd confirms the read stopped at that offset before zzo is built.
 */
package com.galbevio.emoji;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.location.zzm;
import com.google.android.gms.internal.location.zzo;

public final class LocationCallbackRequestCreator implements Parcelable.Creator {
    public LocationCallbackRequestCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validate = ParcelReader.readHeader(parcel);
        // Field 1 defaults to 1 when it is absent; the request and both binders default to null.
        int i = 1;
        zzm request = null;
        IBinder iBinder = null;
        IBinder iBinder2 = null;
        while (parcel.dataPosition() < validate) {
            int readInt = parcel.readInt();
            switch (65535 & readInt) {
                case 1:
                    i = ParcelReader.readIntField(parcel, readInt);
                    break;
                case 2:
                    request = ParcelReader.readParcelableField(parcel, readInt, zzm.CREATOR);
                    break;
                case 3:
                    iBinder = ParcelReader.readIBinderField(parcel, readInt);
                    break;
                case 4:
                    // Fields 3 and 4 are both binders, so the field id, not the order in the
                    // parcel, decides which constructor argument each one fills.
                    iBinder2 = ParcelReader.readIBinderField(parcel, readInt);
                    break;
                default:
                    ParcelReader.skipField(parcel, readInt);
                    break;
            }
        }
        ParcelReader.checkEnd(parcel, validate);
        return new zzo(i, request, iBinder, iBinder2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzo[i];
    }
}
