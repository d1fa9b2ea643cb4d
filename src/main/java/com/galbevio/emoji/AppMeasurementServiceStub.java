/*
 * Receives Binder transactions for the measurement proxy interface and turns each transaction code
 * into a call on the abstract AppMeasurementService methods that a subclass supplies. Arguments
 * are read from the request parcel in the same order the caller wrote them. Results go into the
 * reply parcel only after writeNoException, so the caller can check for an error before it reads
 * the value. Codes 1 to 18 are handled, and any other code is reported as unhandled.
 */
package com.galbevio.emoji;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.internal.ads.zzex;
import com.google.android.gms.internal.ads.zzey;

import java.util.List;
import java.util.Map;

public abstract class AppMeasurementServiceStub extends zzex implements AppMeasurementService {
    /**
     * The descriptor given to zzex names the interface this stub serves, and it has to match the
     * one that clients write into their requests.
     */
    public AppMeasurementServiceStub() {
        super("com.google.android.gms.ads.measurement.IAppMeasurementProxy");
    }

    /**
     * Returns true when the code is handled and false for unknown codes. The trailing flags
     * argument is not read anywhere in this method.
     */
    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        // These locals hold the results of value-returning cases. gmpAppId is shared by every case
        // that returns a String (10, 11, 16, 17 and 18), not only by getGmpAppId.
        int maxUserProperties;
        Bundle performActionWithResponse;
        String gmpAppId;
        switch (i) {
            case 1:
                // The Bundle argument is read through zzey.zza with Bundle.CREATOR. Void cases
                // write only the no-exception header and then break to the final return true.
                performAction(zzey.zza(parcel, Bundle.CREATOR));
                parcel2.writeNoException();
                break;
            case 2:
                // Value-returning cases write the no-exception header and then the result, and
                // they return directly instead of breaking.
                performActionWithResponse = performActionWithResponse(zzey.zza(parcel, Bundle.CREATOR));
                parcel2.writeNoException();
                zzey.zzb(parcel2, performActionWithResponse);
                return true;
            case 3:
                // Two strings and then a Bundle are read in exactly that order, because reading
                // them in a different order would misparse the parcel.
                logEvent(parcel.readString(), parcel.readString(), zzey.zza(parcel, Bundle.CREATOR));
                parcel2.writeNoException();
                break;
            case 4:
                // The listener arrives as a strong binder and is rewrapped as an ObjectWrapper.
                setEventListener(parcel.readString(), parcel.readString(), ObjectWrapper.Stub.asInterface(parcel.readStrongBinder()));
                parcel2.writeNoException();
                break;
            case 5:
                // zzey.zza called without a creator supplies the boolean third argument.
                Map userProperties = getUserProperties(parcel.readString(), parcel.readString(), zzey.zza(parcel));
                parcel2.writeNoException();
                parcel2.writeMap(userProperties);
                return true;
            case 6:
                maxUserProperties = getMaxUserProperties(parcel.readString());
                parcel2.writeNoException();
                parcel2.writeInt(maxUserProperties);
                return true;
            case 7:
                setConditionalUserProperty(zzey.zza(parcel, Bundle.CREATOR));
                parcel2.writeNoException();
                break;
            case 8:
                clearConditionalUserProperty(parcel.readString(), parcel.readString(), zzey.zza(parcel, Bundle.CREATOR));
                parcel2.writeNoException();
                break;
            case 9:
                List conditionalUserProperties = getConditionalUserProperties(parcel.readString(), parcel.readString());
                parcel2.writeNoException();
                parcel2.writeList(conditionalUserProperties);
                return true;
            case 10:
                // Case 10 returns the app instance id, even though the shared variable is named
                // gmpAppId.
                gmpAppId = getAppInstanceId();
                parcel2.writeNoException();
                parcel2.writeString(gmpAppId);
                return true;
            case 11:
                gmpAppId = getGmpAppId();
                parcel2.writeNoException();
                parcel2.writeString(gmpAppId);
                return true;
            case 12:
                long generateEventId = generateEventId();
                parcel2.writeNoException();
                parcel2.writeLong(generateEventId);
                return true;
            case 13:
                beginAdUnitExposure(parcel.readString());
                parcel2.writeNoException();
                break;
            case 14:
                endAdUnitExposure(parcel.readString());
                parcel2.writeNoException();
                break;
            case 15:
                setCurrentScreen(ObjectWrapper.Stub.asInterface(parcel.readStrongBinder()), parcel.readString(), parcel.readString());
                parcel2.writeNoException();
                break;
            case 16:
                gmpAppId = getCurrentScreenName();
                parcel2.writeNoException();
                parcel2.writeString(gmpAppId);
                return true;
            case 17:
                gmpAppId = getCurrentScreenClass();
                parcel2.writeNoException();
                parcel2.writeString(gmpAppId);
                return true;
            case 18:
                gmpAppId = getAppIdOrigin();
                parcel2.writeNoException();
                parcel2.writeString(gmpAppId);
                return true;
            // Unknown codes return false, which marks the transaction as not handled.
            default:
                return false;
        }
        // Only the void cases reach this line, since they break out of the switch.
        return true;
    }
}
