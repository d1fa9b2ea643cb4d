// Stand-in for Play services com.google.android.gms.internal.location.zzz (the pending call that
// removes location updates); only constructed and enqueued here.
package com.google.android.gms.internal.location;

import com.galbevio.emoji.FusedLocationApiImpl;
import com.galbevio.emoji.GoogleApiClient;
import com.galbevio.emoji.LocationListenerHolder;
import com.galbevio.emoji.PendingResult;
import com.google.android.gms.common.api.Status;

public final class zzz extends PendingResult<Status> {
    public zzz(FusedLocationApiImpl api, GoogleApiClient client, LocationListenerHolder listener) {
    }
}
