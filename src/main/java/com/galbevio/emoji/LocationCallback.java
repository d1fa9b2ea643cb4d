/*
 * Receives either a location fix or a failure from a location request.
 */
package com.galbevio.emoji;

import android.location.Location;

public interface LocationCallback {
    void onFailure();
    void onLocation(Location location);
}
