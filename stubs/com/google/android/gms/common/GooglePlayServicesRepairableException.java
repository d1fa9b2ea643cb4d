// Stand-in for Google Play services' GooglePlayServicesRepairableException (play-services-basement),
// an outside library: thrown when Play services need an update or are disabled.
package com.google.android.gms.common;

public final class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
