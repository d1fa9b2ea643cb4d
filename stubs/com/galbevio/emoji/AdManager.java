// Stand-in for display.io SDK 2.0 (io.display.sdk.Controller, flattened into this package as AdManager): the SDK's state (app id, placements, init
// and permissions, lock on showing one ad at a time) and its error log.
package com.galbevio.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class AdManager {
    /** A placement of the app and its requests. */
    public static final class Placement {
        public final String id;
        private final Map<String, PlacementRequest> requests = new HashMap<>();
        private int nextRequest;

        Placement(String id) {
            this.id = id;
        }

        public PlacementRequest newAdRequest() {
            PlacementRequest request = new PlacementRequest(id, id + "-" + (++nextRequest));
            requests.put(request.id, request);
            return request;
        }

        public PlacementRequest getAdRequest(String requestId) throws MessageException {
            PlacementRequest request = requests.get(requestId);
            if (request == null) {
                throw new MessageException("no ad request " + requestId + " for placement " + id);
            }
            return request;
        }
    }

    /** Reports a crash of the app to the SDK log, then hands it to the handler that was there before. */
    public static final class CrashHandler implements Thread.UncaughtExceptionHandler {
        private final AdManager controller;
        private final Thread.UncaughtExceptionHandler previous;

        public CrashHandler(AdManager controller, Thread.UncaughtExceptionHandler previous) {
            this.controller = controller;
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            controller.reportError("uncaught exception: " + throwable, Log.getStackTraceString(throwable));
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }

    /** Keeps networkEnabled in step with connectivity. */
    public static final class NetworkCallback implements SdkReceiver.Callback {
        private final AdManager controller;

        public NetworkCallback(AdManager controller) {
            this.controller = controller;
        }

        @Override
        public void onNetworkChanged(boolean connected) {
            controller.networkEnabled = connected;
        }
    }

    private static final AdManager instance = new AdManager();

    public Context context;
    public Context appContext;
    public WeakReference<Activity> activityRef;
    public String appId;
    public int targetSdkVersion;
    public DeviceDescriptor deviceDescriptor;
    public SdkReceiver receiver;
    public MessageListener initListener;
    public boolean initialized;
    public boolean initializing;
    public boolean askPermissions;
    public boolean waitingForPermissions;
    public boolean networkEnabled = true;
    public boolean adLock;
    public final ApiClient apiClient = new ApiClient();
    public final Map<String, Placement> placements = new HashMap<>();

    public static AdManager getInstance() {
        return instance;
    }

    private final Map<String, AdBase> ads = new HashMap<>();

    /** The ads loaded for a placement. */
    public AdBase getAd(String placementId) throws MessageException {
        AdBase ad = ads.get(placementId);
        if (ad == null) {
            throw new MessageException("no ad loaded for placement " + placementId);
        }
        return ad;
    }

    void addAd(String placementId, AdPlacement ad) {
        if (!ads.containsKey(placementId)) {
            ads.put(placementId, new AdBase());
        }
        ads.get(placementId).entries.add(ad);
    }

    public Placement getPlacement(String placementId) throws MessageException {
        if (placementId == null || placementId.isEmpty()) {
            throw new MessageException("no placement id");
        }
        Placement placement = placements.get(placementId);
        if (placement == null) {
            placement = new Placement(placementId);
            placements.put(placementId, placement);
        }
        return placement;
    }

    public void setup() {
        context = appContext;
    }

    public boolean hasPermissions() {
        return appContext != null && appContext.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public void completeInit() {
        initializing = false;
        initialized = true;
        if (initListener != null) {
            initListener.onDone();
        }
    }

    public void log(String message, int level, String tag) {
        if (level >= 2) {
            Log.w(tag, message);
        } else {
            Log.d(tag, message);
        }
    }

    public void reportError(String message, String trace) {
        Log.e("io.display.sdk", message + "\n" + trace);
    }

    public void reportErrorWithData(String message, String trace, JSONObject data) {
        reportError(message + " " + data, trace);
    }
}
