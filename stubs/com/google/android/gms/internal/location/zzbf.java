// Stand-in for Play services com.google.android.gms.internal.location.zzbf (LocationRequestUpdateData);
// LocationRequestInternalCreator builds it.
package com.google.android.gms.internal.location;

import android.app.PendingIntent;
import android.os.IBinder;

public final class zzbf {
    private final int operation;
    private final zzbd request;
    private final IBinder listener;
    private final PendingIntent pendingIntent;
    private final IBinder callback;
    private final IBinder resultCallback;

    public zzbf(int operation, zzbd request, IBinder listener, PendingIntent pendingIntent, IBinder callback,
                IBinder resultCallback) {
        this.operation = operation;
        this.request = request;
        this.listener = listener;
        this.pendingIntent = pendingIntent;
        this.callback = callback;
        this.resultCallback = resultCallback;
    }
}
