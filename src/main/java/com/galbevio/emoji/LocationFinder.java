/*
 * Obtains the device location through one of two paths, chosen once at construction: when Google
 * Play services report success, a fused-location request is sent through a PlayServicesClient;
 * otherwise a ProviderLocationUpdater listens to the network and GPS providers. requestLocation
 * stores the caller's LocationCallback, starts the chosen path and arms a one-shot timeout that
 * reports failure and then calls stop(). Fixes and failures reach the callback through the
 * listener methods. stop() releases the client, updater and timers and clears the callback.
 * getLastKnownLocation is a separate static lookup of the freshest cached fix.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationRequest;

import java.text.SimpleDateFormat;

public final class LocationFinder implements PlayServicesClient.ConnectedListener, PlayServicesClient.FailedListener, FusedLocationListener {
    /**
     * Used both as the fused request's displacement and as the fallback updater's minDistance. It
     * is not final, so the negative check in the constructor can matter.
     */
    private static float DISPLACEMENT_METERS = 100;
    private Context context;
    /**
     * Set once from checkPlayServices in the constructor; it decides which path every later
     * requestLocation takes.
     */
    private boolean servicesAvailable;
    /**
     * Time before the timeout reports onFailure; zero or less disables the timeout entirely.
     */
    public int timeoutMillis = 30000;
    /** Seconds between platform-provider updates (the fallback updater's minimum time). */
    public int repeatInterval;
    private HandlerTimer timeoutTimer;

    /**
     * Repeating poll that waits for the client to connect; it is cancelled by the poll itself, by
     * a new requestLocation, or by stop().
     */
    HandlerTimer updateTimer;
    LocationCallback callback;
    PlayServicesClient apiClient;
    LocationRequest locationRequest;
    private ProviderLocationUpdater fallbackUpdater;
    private Handler handler;

    /**
     * new Handler() binds to the calling thread's Looper, so the constructor must run on a thread
     * that has one.
     */
    public LocationFinder(Context context) {
        this.context = context;
        handler = new Handler();

        servicesAvailable = checkPlayServices();
        if (servicesAvailable) {
            // interval 5000 ms, fastest interval 1000 ms, priority 100, minimum displacement
            locationRequest = LocationRequest.create();
            LocationRequest.a(5000L);
            locationRequest.b = 5000L;
            // With b at 5000 this would set c to (long)(5000 / 6.0) = 833, but c is overwritten
            // with 1000 a few lines below.
            if (!locationRequest.d) {
                locationRequest.c = (long) (locationRequest.b / 6.0);
            }
            LocationRequest.a(1000L);
            locationRequest.d = true;
            locationRequest.c = 1000L;
            locationRequest.a = 100;
            // Throws only if DISPLACEMENT_METERS is ever set negative; at 100 the check passes.
            if (DISPLACEMENT_METERS < 0.0F) {
                throw new IllegalArgumentException("invalid displacement: " + DISPLACEMENT_METERS);
            }
            locationRequest.e = DISPLACEMENT_METERS;
            // The client is built with this object as its connected and failed listener; it is
            // only connected later, by requestLocation.
            this.apiClient = new PlayServicesClient.Builder(context).addConnectedListener(this).addFailedListener(this).addApi(LocationApis.API).build();
        }
    }

    @Override
    public final void onConnectionSuspended(int i) {

    }

    /**
     * Left empty because requestLocation detects the connection by polling isConnected rather than
     * waiting for this call.
     */
    @Override
    public final void onConnected(Bundle bundle) {

    }

    /**
     * Reports failure but leaves the timers running; calling stop() is left to the caller.
     */
    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    @Override
    public final void onLocationChanged(Location location) {
        if (callback != null) {
            callback.onLocation(location);
        }
    }

    /**
     * Scans the GPS, network and passive providers in that order and returns the newest cached fix
     * that is not in the future and falls within the expiry window, or null. The window comes from
     * RemoteConfig in seconds; a value of 0 or less means 1800 s, so bestTime = now - 1,800,000
     * ms. A later provider replaces the current best only when its fix is strictly newer, so ties
     * keep the earlier provider.
     */
    public static Location getLastKnownLocation() {
        LocationManager mLocationManager = (LocationManager)AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
        long currentTime = System.currentTimeMillis();
        int timeout = RemoteConfig.getInt(-1, new String[]{"libCommons", "LocationManager", "LastKnownLocationExpireTime"});
        if (timeout <= 0) {
            timeout = 30 * 60;
        }
        timeout *= 1000;
        long bestTime = currentTime - timeout;
        Location bestResult = null;
        String[] providers = new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

        for (String provider : providers) {
            if (mLocationManager.isProviderEnabled(provider)) {
                Location location = null;
                try {
                    location = mLocationManager.getLastKnownLocation(provider);
                } catch (SecurityException e) {
                    if (DebugLog.isDebugEnabled()) {
                        DebugLog.log(e.toString());
                    }
                }
                if (DebugLog.isVerbose() && location != null) {
                    DebugLog.log("Last location time : " + (new SimpleDateFormat("HH:mm:ss")).format(location.getTime()));
                }

                if (location != null && location.getTime() <= System.currentTimeMillis() && location.getTime() > bestTime) {
                    bestResult = location;
                    bestTime = location.getTime();
                }
            }
        }

        return bestResult;
    }

    /**
     * Any exception from the availability check counts as unavailable, which sends requestLocation
     * down the fallback path.
     */
    private boolean checkPlayServices() {
        try {
            servicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        } catch (Exception e) {
            servicesAvailable = false;
        }
        return servicesAvailable;
    }

    /**
     * Replaces any earlier callback and restarts the timeout. It must be called on a thread with a
     * Looper, because it creates new Handlers. Callers who received a location should call stop();
     * otherwise the timeout still fires onFailure later.
     */
    public final void requestLocation(LocationCallback callback) {
        this.callback = callback;
        if (servicesAvailable) {
            if (updateTimer != null) {
                updateTimer.cancel();
            }

            // stop() nulls apiClient, so a request after stop() rebuilds the client here.
            if (apiClient == null) {
                apiClient = new PlayServicesClient.Builder(context).addConnectedListener(this).addFailedListener(this).addApi(LocationApis.API).build();
            }
            if (apiClient != null) {
                if (!apiClient.isConnected()) {
                    apiClient.connect();
                }
                // Does nothing until the client reports connected. It then cancels updateTimer
                // before requesting fused updates, so updates are requested only once per request.
                Runnable locationUpdateTask = new Runnable() {
                    @Override
                    public void run() {
                        if (apiClient != null && apiClient.isConnected()) {
                            updateTimer.cancel();
                            try {
                                LocationApis.FUSED.requestUpdates(apiClient, locationRequest, (FusedLocationListener) LocationFinder.this);
                            } catch (SecurityException e) {
                                if (DebugLog.isDebugEnabled()) {
                                    DebugLog.log(e.toString());
                                }
                                if (LocationFinder.this.callback != null) {
                                    LocationFinder.this.callback.onFailure();
                                }
                            }
                        }
                    }
                };
                updateTimer = HandlerTimer.schedule(100, 100, true, new Handler(), locationUpdateTask);
            }
        } else {
            // Releases the listeners of any earlier fallback request before a new updater replaces
            // it.
            if (fallbackUpdater != null) {
                fallbackUpdater.stopUpdates();
            }
            fallbackUpdater = new ProviderLocationUpdater();
            ProviderLocationUpdater updater = fallbackUpdater;
            updater.context = context;
            updater.minDistance = DISPLACEMENT_METERS;
            // Converts seconds to milliseconds; with the default repeatInterval of 0 this is 0,
            // and with 60 it is 60,000 ms.
            updater.minTime = repeatInterval * 1000L;
            updater.callback = callback;
            LocationManager locationManager = (LocationManager) updater.context.getSystemService(Context.LOCATION_SERVICE);
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // With neither provider enabled, failure is reported at once, but the timeout below is
            // still armed.
            if (!networkEnabled && !gpsEnabled) {
                callback.onFailure();
            } else {
                if (networkEnabled) {
                    // Each listener is kept on the updater so that stopUpdates can remove it.
                    updater.networkListener = updater.requestUpdates(LocationManager.NETWORK_PROVIDER);
                }
                if (gpsEnabled) {
                    updater.gpsListener = updater.requestUpdates(LocationManager.GPS_PROVIDER);
                }
            }
        }

        // Cancels the previous request's timeout so that only the latest one can fire.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }

        if (timeoutMillis > 0) {
            Runnable timeoutTask = new Runnable() {
                @Override
                public void run() {
                    if (LocationFinder.this.callback != null) {
                        LocationFinder.this.callback.onFailure();
                    }
                    stop();
                }
            };
            // One-shot: it reports failure and then calls stop(), which clears the callback so no
            // later fix is delivered.
            timeoutTimer = HandlerTimer.schedule(timeoutMillis, 0, false, new Handler(), timeoutTask);
        }
    }

    /**
     * Can be called more than once; each branch checks for null. Fused updates are removed only
     * while the client is connected, then the client is disconnected and dropped.
     */
    public final void stop() {
        if (apiClient != null) {
            if (apiClient.isConnected()) {
                LocationApis.FUSED.removeUpdates(apiClient, this);
            }
            apiClient.disconnect();
        }
        callback = null;
        apiClient = null;

        if (fallbackUpdater != null) {
            fallbackUpdater.stopUpdates();
            fallbackUpdater = null;
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        if (updateTimer != null) {
            updateTimer.cancel();
        }
    }
}
