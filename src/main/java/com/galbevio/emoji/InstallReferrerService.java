/*
 * Binder interface with a single call that sends a Bundle request and returns a Bundle reply,
 * possibly throwing RemoteException.
 */
package com.galbevio.emoji;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface InstallReferrerService extends IInterface {

    Bundle sendRequest(Bundle bundle) throws RemoteException;
}
