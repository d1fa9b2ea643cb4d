// Stand-in for Play services GooglePlayServicesUtil: Play services can't be had here, so the check
// answers SERVICE_MISSING and callers take their platform-provider path.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }
}
