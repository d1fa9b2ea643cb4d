/*
 * Binder interface with one call that hands over a raw parameter map, a long, a string and a list
 * of zzbr records.
 */
package com.galbevio.emoji;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzbr;

import java.util.List;
import java.util.Map;

public interface BatchEventCallback extends IInterface {
    void uploadBatch(Map params, long j, String str, List<zzbr> list) throws RemoteException;
}
