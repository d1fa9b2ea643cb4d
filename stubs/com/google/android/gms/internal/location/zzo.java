// Stand-in for Play services com.google.android.gms.internal.location.zzo (a callback request
// update); LocationCallbackRequestCreator builds it.
package com.google.android.gms.internal.location;

import android.os.IBinder;

public final class zzo {
    private final int operation;
    private final zzm request;
    private final IBinder callback;
    private final IBinder resultCallback;

    public zzo(int operation, zzm request, IBinder callback, IBinder resultCallback) {
        this.operation = operation;
        this.request = request;
        this.callback = callback;
        this.resultCallback = resultCallback;
    }
}
