/*
 * Keeps one process-wide last known location: coordinates, city, country, and the source they came
 * from. startLocation runs a device fetch when a location permission is granted. It falls back to
 * an IP-based fetch when permission is missing or the device gives no position. Each fetch reports
 * in two steps, onLocation then onGeocode, and each successful step goes through applyLocation,
 * which lets a device result replace an IP one but never the reverse and writes a JSON snapshot to
 * the preference store under "location". Readers use the static getters, and getCoordinates
 * returns null until a usable position exists.
 */
package com.galbevio.emoji;

import android.support.v4.content.ContextCompat;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.util.Pair;
import android.text.TextUtils;

import com.galbevio.emoji.LocationFetcher.LocationFetchListener;
import com.galbevio.emoji.LocationFetcher.LocationSource;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationProvider2 {
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile LocationProvider2 instance;

    /**
     * Starts as NO_VALUE, so the first result from either source is accepted.
     */
    private LocationSource locationSource = LocationSource.NO_VALUE;
    /**
     * Stays 0.0 until a location arrives, and getCoordinates treats 0.0 as no location.
     */
    private double latitude;
    private double longitude;
    private String city;
    private String country;
    /**
     * Non-null only while that fetch is running, which blocks a second concurrent fetch of the
     * same kind; each one is cleared in its onGeocode callback.
     */
    private LocationFetcher deviceProvider, ipProvider;
    /**
     * Set once the matching fetch finishes its geocode step; read only to label failure analytics.
     */
    private boolean deviceDone = false, ipDone = false;

    private PreferenceStore storage = PreferenceStore.getInstance();
    private LocationProvider2() {

    }

    public static LocationProvider2 getInstance() {
        if (instance == null) {
            synchronized (LocationProvider2.class) {
                if (instance == null) {
                    instance = new LocationProvider2();
                }
            }
        }
        return instance;
    }

    /**
     * Static, but the only callers pass the singleton itself, so lp and getInstance() refer to the
     * same object.
     */
    private static void applyLocation(LocationProvider2 lp, Location location, String country,  String city, LocationSource source) {
        if (location == null) {
            return;
        }
        // An IP-based result never replaces a device-based one.
        if (lp.locationSource == LocationSource.DEVICE && source == LocationSource.IP) {
            return;
        }
        LocationProvider2.getInstance().latitude = location.getLatitude();
        LocationProvider2.getInstance().longitude = location.getLongitude();
        lp.locationSource = source;

        // Empty names leave the previous ones in place, so the coordinates-only call from
        // onLocation does not wipe a city or country already known.
        if (!TextUtils.isEmpty(city)) {
            LocationProvider2.getInstance().city = city;
        }
        if (!TextUtils.isEmpty(country)) {
            LocationProvider2.getInstance().country = country;
        }

        // Written after every accepted update, for example lat 48.1, lon 11.5, the source's string
        // form and the current time in milliseconds, with city and country keys only when known;
        // on a JSON error the fields stay updated but the stored snapshot keeps its previous
        // value.
        JSONObject cached = new JSONObject();
        try {
            cached.put("lat", lp.latitude);
            cached.put("lon", lp.longitude);
            if (!TextUtils.isEmpty(lp.city)) {
                cached.put("city", lp.city);
            }
            if (!TextUtils.isEmpty(lp.country)) {
                cached.put("country", lp.country);
            }
            cached.put("source", lp.locationSource.toString());
            cached.put("record_time", System.currentTimeMillis());

            lp.storage.putString("location", cached.toString());
        } catch (JSONException e) {

        }
    }

    static Pair<Double, Double> getCoordinates() {
        // A position counts as usable only when both coordinates are nonzero, so a point exactly
        // on the equator or the prime meridian is reported as missing.
        if (!(getInstance().latitude == 0.0 || getInstance().longitude == 0.0)) {
            AnalyticsSdk.logEvent("Weather_GetLocation", "result",  "success" + "_" + getInstance().locationSource);
            return new Pair<>(getInstance().latitude, getInstance().longitude);
        }
        // The failure label lists unfinished fetches: for example "fail_IPNotDone" when the device
        // fetch has finished but the IP one has not, or plain "fail" when both finished without a
        // usable position.
        AnalyticsSdk.logEvent("Weather_GetLocation", "result",  "fail" + (getInstance().deviceDone ? "" : "_DeviceNotDone") + (getInstance().ipDone ? "" : "_IPNotDone"));
        return null;
    }

    private void startIpLocation(final Context context) {
        // Does nothing while an IP fetch is already running.
        if (ipProvider == null) {
            ipProvider = new LocationFetcher(context);
            AnalyticsSdk.logEvent("Weather_Location_IP", "Behavior", "Start");

            ipProvider.start(LocationSource.IP, new LocationFetchListener() {
                // Records the onLocation result so that onGeocode applies geocoded names only when
                // the position step also succeeded.
                boolean succeeded = false;
                @Override
                public final void onLocation(boolean success, LocationFetcher fetcher) {
                    succeeded = success;
                    if (succeeded) {
                        applyLocation(LocationProvider2.this, fetcher.location, "", "", LocationSource.IP);
                    }
                    AnalyticsSdk.logEvent("Weather_Location_IP", "Behavior", "Location_" + (success ? "Success" : "Fail"));
                }

                @Override
                public final void onGeocode(boolean success, LocationFetcher fetcher) {
                    if (succeeded && success) {
                        applyLocation(LocationProvider2.this, fetcher.location, fetcher.getCountry(), fetcher.getCity(), LocationSource.IP);
                    }
                    AnalyticsSdk.logEvent("Weather_Location_IP", "Behavior", "Geo_" + (success ? "Success" : "Fail"));

                    // Cleared after geocoding so a later call can start a new IP fetch; ipDone
                    // stays true from then on.
                    ipProvider = null;
                    ipDone = true;
                }
            });
        }
    }

    static String getCountry() {
        return getInstance().country;
    }

    static String getCity() {
        return getInstance().city;
    }

    public static boolean isChina() {
        String country = getInstance().country;
        // Case-insensitive match on the country name; a null or empty country gives false.
        return !TextUtils.isEmpty(country) && country.equalsIgnoreCase("china");
    }

    public final void startLocation(final Context context) {
        // Runtime permission checks apply only from API 23; with neither fine nor coarse
        // permission, the device fetch is skipped and IP location starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            WeatherAnalytics.reportLocationFailed("No Location Permission");
            startIpLocation(context);
            return;
        }
        if (deviceProvider == null) {
            deviceProvider = new LocationFetcher(context);
            AnalyticsSdk.logEvent("Weather_Location_Device", "Behavior", "Start");

            deviceProvider.start(LocationSource.DEVICE, new LocationFetchListener() {
                boolean succeeded = false;

                @Override
                public final void onLocation(boolean success, LocationFetcher fetcher) {
                    succeeded = success;
                    if (succeeded) {
                        applyLocation(LocationProvider2.this, fetcher.location, "", "", LocationSource.DEVICE);
                    }
                    AnalyticsSdk.logEvent("Weather_Location_Device", "Behavior", "Location_" + (success ? "Success" : "Fail"));
                }

                @Override
                public final void onGeocode(boolean success, LocationFetcher fetcher) {
                    if (succeeded && success) {
                        applyLocation(LocationProvider2.this, fetcher.location, fetcher.getCountry(), fetcher.getCity(), LocationSource.DEVICE);
                    }
                    AnalyticsSdk.logEvent("Weather_Location_Device", "Behavior", "Geo_" + (success ? "Success" : "Fail"));

                    // From here the device fetch counts as done and can be restarted; only a
                    // failed position step leads to the IP fallback, not a failed geocode.
                    deviceDone = true;
                    deviceProvider = null;
                    // Fall back to IP location when the device gave no position.
                    if (!succeeded) {
                        startIpLocation(context);
                    }
                }
            });
        }
    }
}
