// Stand-in for Play services FusedLocationProviderApi with the two calls FusedLocationApiImpl makes.
package com.galbevio.emoji;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

public interface FusedLocationApi {
    PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListenerHolder listener);

    PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListenerHolder listener);
}
