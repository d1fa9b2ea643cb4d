/*
 * Implements FusedLocationApi by wrapping each request in a call object and enqueuing it on the
 * given GoogleApiClient. The returned PendingResult reports the Status of that call. Starting
 * updates needs a Looper on the calling thread; removing them does not.
 */
package com.galbevio.emoji;

import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.location.zzr;
import com.google.android.gms.internal.location.zzz;
import com.google.android.gms.location.LocationRequest;

public final class FusedLocationApiImpl implements FusedLocationApi {
    public FusedLocationApiImpl() {
    }

    @Override
    public final PendingResult<Status> requestLocationUpdates(GoogleApiClient googleApiClient, LocationRequest locationRequest, LocationListenerHolder locationListenerHolder) {
        // Looper.myLooper() returns null on a thread that has no prepared Looper, so checkNotNull
        // throws before anything is enqueued.
        Preconditions.checkNotNull(Looper.myLooper(), "Calling thread must be a prepared Looper thread.");
        return googleApiClient.enqueue(new zzr(this, googleApiClient, locationRequest, locationListenerHolder));
    }

    @Override
    public final PendingResult<Status> removeLocationUpdates(GoogleApiClient googleApiClient, LocationListenerHolder locationListenerHolder) {
        return googleApiClient.enqueue(new zzz(this, googleApiClient, locationListenerHolder));
    }
}
