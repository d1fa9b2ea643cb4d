/*
 * Parcelable creator that rebuilds a zzdy from a parcel holding a header-delimited block of tagged
 * fields. ParcelReader.beginHeader gives the block's end position. Each loop pass reads a field's
 * header int and uses it to fill one of seven locals, until the data position reaches that end;
 * ParcelReader.finishHeader is then called with the same end. Fields absent from the parcel keep
 * their defaults of 0, false or null.
 */
package com.galbevio.emoji;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.zzdy;

public final class FlagConfigCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {

        long id = 0L;
        long extensionId = 0L;
        boolean data = false;
        String packageName = null;
        String configVersion = null;
        String experimentToken = null;
        Bundle historicalOperations = null;

        // Fields are read by their id; unknown ids are skipped.
        int size = ParcelReader.beginHeader(parcel);
        while (parcel.dataPosition() < size) {
            int number = parcel.readInt();
            // Only the low 16 bits select the field; for example, a header whose low half is 3
            // fills the boolean. The whole header int is still passed to each reader.
            switch (0xFFFF & number) {
                case 1: {
                    id = ParcelReader.readLong(parcel, number);
                    break;
                }

                case 2: {
                    extensionId = ParcelReader.readLong(parcel, number);
                    break;
                }

                case 3: {
                    data = ParcelReader.readBoolean(parcel, number);
                    break;
                }

                case 4: {
                    packageName = ParcelReader.readString(parcel, number);
                    break;
                }

                case 5: {
                    configVersion = ParcelReader.readString(parcel, number);
                    break;
                }

                case 6: {
                    experimentToken = ParcelReader.readString(parcel, number);
                    break;
                }

                case 7: {
                    historicalOperations = ParcelReader.readBundle(parcel, number);
                    break;
                }

                default: {
                    ParcelReader.skipField(parcel, number);
                }
            }
        }
        ParcelReader.finishHeader(parcel, size);

        // If a field id appears twice, the later value wins, because each case simply overwrites
        // its local.
        return new zzdy(id, extensionId, data, packageName, configVersion, experimentToken, historicalOperations);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns a zzdy array of the requested length with every slot null.
        return new zzdy[i];
    }
}
