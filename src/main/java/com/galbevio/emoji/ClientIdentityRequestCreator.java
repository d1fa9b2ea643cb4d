/*
 * Rebuilds a zzm object from a Parcel written in the tagged-field layout that ParcelReader reads.
 * createFromParcel gets the end offset from the header and uses it as the loop bound. It then
 * reads field headers and dispatches on the low 16 bits of each one. checkEnd confirms the read
 * stopped at that offset before zzm is built from the three values.
 */
package com.galbevio.emoji;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.internal.location.zzm;
import com.google.android.gms.location.zzj;

import java.util.List;

public final class ClientIdentityRequestCreator implements Parcelable.Creator {
    public ClientIdentityRequestCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validate = ParcelReader.readHeader(parcel);
        // Defaults come from zzm's static fields, so a parcel without field 1 or 2 keeps them,
        // while a missing field 3 leaves the string null.
        zzj request = zzm.zzce;
        List<ClientIdentity> list = zzm.zzcd;
        String str = null;
        while (parcel.dataPosition() < validate) {
            int readInt = parcel.readInt();
            switch (65535 & readInt) {
                case 1:
                    request = ParcelReader.readParcelableField(parcel, readInt, zzj.CREATOR);
                    break;
                case 2:
                    list = ParcelReader.readTypedListField(parcel, readInt, ClientIdentity.CREATOR);
                    break;
                case 3:
                    str = ParcelReader.readStringField(parcel, readInt);
                    break;
                default:
                    // Unknown field ids are skipped rather than treated as errors.
                    ParcelReader.skipField(parcel, readInt);
                    break;
            }
        }
        ParcelReader.checkEnd(parcel, validate);
        return new zzm(request, list, str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzm[i];
    }
}
