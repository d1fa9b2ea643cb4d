/*
 * Rebuilds a zbf object from a Parcel in the same tagged-field layout. The header gives the end
 * offset, and the loop reads fields until the parcel position reaches it. The low 16 bits of each
 * field header select one of six values: an int, a zzbd request, three binders and a
 * PendingIntent. Unknown ids are skipped, and checkEnd verifies the final position before
 * construction.
 */
package com.galbevio.emoji;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.location.zzbd;
import com.google.android.gms.internal.location.zzbf;

public final class LocationRequestInternalCreator implements Parcelable.Creator {
    public LocationRequestInternalCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validate = ParcelReader.readHeader(parcel);
        // A missing field 1 leaves the int at 1, while missing request, binder and PendingIntent
        // fields stay null.
        int i = 1;
        zzbd request = null;
        IBinder iBinder = null, iBinder2 = null, iBinder3 = null;
        PendingIntent pendingIntent = null;
        while (parcel.dataPosition() < validate) {
            int readInt = parcel.readInt();
            switch (65535 & readInt) {
                case 1:
                    i = ParcelReader.readIntField(parcel, readInt);
                    break;
                case 2:
                    request = ParcelReader.readParcelableField(parcel, readInt, zzbd.CREATOR);
                    break;
                case 3:
                    iBinder = ParcelReader.readIBinderField(parcel, readInt);
                    break;
                case 4:
                    // Field 4 is the only one read as a PendingIntent, through the platform's
                    // PendingIntent.CREATOR.
                    pendingIntent = ParcelReader.readParcelableField(parcel, readInt, PendingIntent.CREATOR);
                    break;
                case 5:
                    iBinder2 = ParcelReader.readIBinderField(parcel, readInt);
                    break;
                case 6:
                    iBinder3 = ParcelReader.readIBinderField(parcel, readInt);
                    break;
                default:
                    ParcelReader.skipField(parcel, readInt);
                    break;
            }
        }
        ParcelReader.checkEnd(parcel, validate);
        // The constructor order differs from the id order: the PendingIntent from field 4 sits
        // between the binder from field 3 and the binders from fields 5 and 6.
        return new zzbf(i, request, iBinder, pendingIntent, iBinder2, iBinder3);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzbf[i];
    }
}
