// Stand-in for Play services com.google.android.gms.internal.location.zzr (the pending call that
// requests location updates); only constructed and enqueued here.
package com.google.android.gms.internal.location;

import com.galbevio.emoji.FusedLocationApiImpl;
import com.galbevio.emoji.GoogleApiClient;
import com.galbevio.emoji.LocationListenerHolder;
import com.galbevio.emoji.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

public final class zzr extends PendingResult<Status> {
    public zzr(FusedLocationApiImpl api, GoogleApiClient client, LocationRequest request, LocationListenerHolder listener) {
    }
}
