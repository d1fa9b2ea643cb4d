// Stand-in for Play services LocationServices (API, FusedLocationApi): fused updates come from the
// platform LocationManager's passive provider at the request's interval and displacement.
package com.galbevio.emoji;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.location.LocationRequest;

import java.util.HashMap;
import java.util.Map;

public final class LocationApis {
    public static final Object API = new Object();
    public static final Fused FUSED = new Fused();

    public static final class Fused {
        private final Map<FusedLocationListener, LocationListener> listeners = new HashMap<>();

        public void requestUpdates(PlayServicesClient client, LocationRequest request, final FusedLocationListener listener) {
            LocationListener platformListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            listeners.put(listener, platformListener);
            ((LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE))
                    .requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, request.b, request.e, platformListener);
        }

        public void removeUpdates(PlayServicesClient client, FusedLocationListener listener) {
            LocationListener platformListener = listeners.remove(listener);
            if (platformListener != null) {
                ((LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(platformListener);
            }
        }
    }
}
