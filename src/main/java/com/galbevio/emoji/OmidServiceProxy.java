/*
 * Client side of the IOmid Binder interface. Each method writes the interface token and its
 * arguments into a parcel and sends it under a fixed transaction code. Calls that return a value
 * go through transactAndReadException, read the reply and then recycle it. Void calls go through
 * zza, and their reply is not read here.
 */
package com.galbevio.emoji;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzew;
import com.google.android.gms.internal.ads.zzey;

public final class OmidServiceProxy extends zzew implements OmidService {
    OmidServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.omid.IOmid");
    }

    @Override
    public final ObjectWrapper createSession(String str, ObjectWrapper objectWrapper, String str2, String str3, String str4, String str5) {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        obtainAndWriteInterfaceToken.writeString(str);
        zzey.zza(obtainAndWriteInterfaceToken, objectWrapper);
        obtainAndWriteInterfaceToken.writeString(str2);
        obtainAndWriteInterfaceToken.writeString(str3);
        obtainAndWriteInterfaceToken.writeString(str4);
        obtainAndWriteInterfaceToken.writeString(str5);
        Parcel transactAndReadException = transactAndReadException(9, obtainAndWriteInterfaceToken);
        ObjectWrapper wrapper = ObjectWrapper.Stub.asInterface(transactAndReadException.readStrongBinder());
        transactAndReadException.recycle();
        return wrapper;
    }

    @Override
    public final String getVersion() {
        Parcel transactAndReadException = transactAndReadException(6, obtainAndWriteInterfaceToken());
        String readString = transactAndReadException.readString();
        transactAndReadException.recycle();
        return readString;
    }

    @Override
    public final void registerAdView(ObjectWrapper objectWrapper, ObjectWrapper objectWrapper2) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzey.zza(obtainAndWriteInterfaceToken, objectWrapper);
        zzey.zza(obtainAndWriteInterfaceToken, objectWrapper2);
        zza(5, obtainAndWriteInterfaceToken);
    }

    @Override
    public final boolean isSessionActive(ObjectWrapper objectWrapper) {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzey.zza(obtainAndWriteInterfaceToken, objectWrapper);
        Parcel transactAndReadException = transactAndReadException(2, obtainAndWriteInterfaceToken);
        boolean zza = zzey.zza(transactAndReadException);
        transactAndReadException.recycle();
        return zza;
    }

    @Override
    public final void startSession(ObjectWrapper objectWrapper) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzey.zza(obtainAndWriteInterfaceToken, objectWrapper);
        zza(4, obtainAndWriteInterfaceToken);
    }

    @Override
    public final void finishSession(ObjectWrapper objectWrapper) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzey.zza(obtainAndWriteInterfaceToken, objectWrapper);
        zza(7, obtainAndWriteInterfaceToken);
    }
}
