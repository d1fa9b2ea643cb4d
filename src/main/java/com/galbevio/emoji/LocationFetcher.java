package com.galbevio.emoji;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * One location fetch and its geocode. DEVICE takes a fresh last-known fix or asks deviceFetcher
 * (LocationFinder) for one; the city and country then come from the platform Geocoder. No
 * IP-to-position service is known to the app, so IP ends with failure. Listeners are called on the
 * thread that started the fetch.
 */
public final class LocationFetcher {
    public enum LocationSource {
        NO_VALUE, DEVICE, IP
    }

    public interface LocationFetchListener {
        void onLocation(boolean success, LocationFetcher fetcher);

        void onGeocode(boolean success, LocationFetcher fetcher);
    }

    private static Location lastLocation;
    private static long lastFetchTime;

    public Location location;
    /** Seconds within which a repeated fetch answers with the last fetched position. */
    public int repeatFetchInterval;
    public final LocationFinder deviceFetcher;
    private final Context context;
    private String city;
    private String country;

    public LocationFetcher(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.deviceFetcher = new LocationFinder(this.context);
    }

    public void start(LocationSource source, LocationFetchListener listener) {
        fetchLocation(source, listener);
    }

    public void fetchLocation(LocationSource source, final LocationFetchListener listener) {
        if (source != LocationSource.DEVICE) {
            listener.onLocation(false, this);
            listener.onGeocode(false, this);
            return;
        }
        if (lastLocation != null && System.currentTimeMillis() - lastFetchTime < repeatFetchInterval * 1000L) {
            onFix(lastLocation, listener);
            return;
        }
        Location known = LocationFinder.getLastKnownLocation();
        if (known != null) {
            onFix(known, listener);
            return;
        }
        deviceFetcher.requestLocation(new LocationCallback() {
            @Override
            public void onFailure() {
                deviceFetcher.stop();
                listener.onLocation(false, LocationFetcher.this);
                listener.onGeocode(false, LocationFetcher.this);
            }

            @Override
            public void onLocation(Location location) {
                deviceFetcher.stop();
                onFix(location, listener);
            }
        });
    }

    private void onFix(final Location fix, final LocationFetchListener listener) {
        location = fix;
        lastLocation = fix;
        lastFetchTime = System.currentTimeMillis();
        listener.onLocation(true, this);
        final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        // The Geocoder blocks on its lookup, so it runs off the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Address address = null;
                try {
                    List<Address> addresses = new Geocoder(context, Locale.ENGLISH).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                    address = addresses == null || addresses.isEmpty() ? null : addresses.get(0);
                } catch (Exception e) {
                    DebugLog.log("geocode failed: " + e);
                }
                final Address found = address;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (found != null) {
                            city = found.getLocality();
                            country = found.getCountryName();
                        }
                        listener.onGeocode(found != null, LocationFetcher.this);
                    }
                });
            }
        }, "LocationFetcher").start();
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }
}
