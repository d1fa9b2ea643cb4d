// Stand-in for Smaato SOMA SDK 9.x (the location collector, flattened into this package as LocationProvider): last known location
// and its address for targeting.
package com.galbevio.emoji;

import android.content.Context;
import android.location.Address;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;

public final class LocationProvider {
    public interface AddressResolver {
        List<Address> getFromLocation(double latitude, double longitude) throws IOException;
    }

    final Context context;
    final LocationManager locationManager;
    final AddressResolver addressResolver;

    public LocationProvider(Context context, LocationManager locationManager, AddressResolver addressResolver) {
        this.context = context;
        this.locationManager = locationManager;
        this.addressResolver = addressResolver;
    }
}
