// Stand-in for Play services com.google.android.gms.location.LocationRequest with the obfuscated
// fields LocationFinder sets: a = priority, b = interval, c = fastest interval, d = fastest
// interval set explicitly, e = smallest displacement; a(long) is the interval check.
package com.google.android.gms.location;

public final class LocationRequest {
    public int a = 102;
    public long b = 3600000L;
    public long c = 600000L;
    public boolean d;
    public float e;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public static void a(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("invalid interval: " + millis);
        }
    }
}
