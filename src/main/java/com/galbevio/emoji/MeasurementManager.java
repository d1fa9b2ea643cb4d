/*
 * Binder interface with a single remote call that hands an AppMeasurementService to the other
 * side.
 */
package com.galbevio.emoji;

import android.os.IInterface;
import android.os.RemoteException;

public interface MeasurementManager extends IInterface {
    void registerProxy(AppMeasurementService appMeasurementService) throws RemoteException;
}
