/*
 * Binder interface for creating, starting, finishing and checking sessions and for registering
 * views, with ObjectWrapper values passed across as binders. OmidServiceProxy implements it for
 * remote callers.
 */
package com.galbevio.emoji;

import android.os.IInterface;
import android.os.RemoteException;

public interface OmidService extends IInterface {
    ObjectWrapper createSession(String str, ObjectWrapper objectWrapper, String str2, String str3, String str4, String str5);

    void finishSession(ObjectWrapper objectWrapper) throws RemoteException;

    String getVersion();

    boolean isSessionActive(ObjectWrapper objectWrapper);

    void registerAdView(ObjectWrapper objectWrapper, ObjectWrapper objectWrapper2) throws RemoteException;

    void startSession(ObjectWrapper objectWrapper) throws RemoteException;
}
