// Stand-in for Play services com.google.android.gms.location.LocationListener (fused updates).
package com.galbevio.emoji;

import android.location.Location;

public interface FusedLocationListener {
    void onLocationChanged(Location location);
}
