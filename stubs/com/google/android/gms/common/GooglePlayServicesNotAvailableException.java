// Stand-in for Google Play services' GooglePlayServicesNotAvailableException (play-services-basement),
// an outside library: thrown when Play services are missing, with the connection result code.
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
