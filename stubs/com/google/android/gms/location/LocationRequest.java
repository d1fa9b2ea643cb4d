// Stand-in for Play services com.google.android.gms.location.LocationRequest; used here only as a
// type.
package com.google.android.gms.location;

public final class LocationRequest {
}
