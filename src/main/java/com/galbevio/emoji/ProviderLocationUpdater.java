/*
 * Delivers a single location fix from the platform LocationManager for LocationFinder's fallback
 * path. The caller fills in context, callback, minDistance and minTime, then calls requestUpdates
 * for each enabled provider and stores the returned listener. The first fix from any listener goes
 * to the callback and then triggers stopUpdates, which removes both listeners and clears the
 * callback, so later fixes are dropped.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

final class ProviderLocationUpdater {
    Context context;
    LocationCallback callback;
    float minDistance;
    /** Minimum time between updates in ms; LocationFinder sets it from its repeatInterval. */
    long minTime;
    LocationListener networkListener;
    LocationListener gpsListener;

    /**
     * Registers a listener for provider using the current minTime and minDistance, so both must be
     * set before this call. context must be non-null, and the returned listener must be stored for
     * stopUpdates to remove it.
     */
    final LocationListener requestUpdates(final String provider) {
        LocationListener listener = new LocationListener() {
            @Override
            public final void onLocationChanged(Location location) {
                if (DebugLog.isDebugEnabled()) {
                    // A null location is logged as the text "null" and still forwarded.
                    DebugLog.log(provider + " " + (location == null ? "null" : location.toString()));
                }
                if (callback != null) {
                    callback.onLocation(location);
                }
                // Removing both listeners after the first fix makes this a one-shot request.
                stopUpdates();
            }

            @Override
            public final void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public final void onProviderEnabled(String provider) {
            }

            @Override
            public final void onProviderDisabled(String provider) {
            }
        };
        LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mLocationManager.requestLocationUpdates(provider, minTime, minDistance, listener);
        return listener;
    }

    /**
     * Repeated calls are harmless because each listener is nulled after removal. Clearing callback
     * also blocks delivery from a listener that fires afterwards.
     */
    final void stopUpdates() {
        LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (networkListener != null) {
            mLocationManager.removeUpdates(networkListener);
            networkListener = null;
        }
        if (gpsListener != null) {
            mLocationManager.removeUpdates(gpsListener);
            gpsListener = null;
        }
        callback = null;
    }
}
