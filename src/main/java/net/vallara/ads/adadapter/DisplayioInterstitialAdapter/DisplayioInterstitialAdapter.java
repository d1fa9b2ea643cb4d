/*
 * Interstitial adapter for the display.io SDK: a static start-up routine sets up the shared
 * AdManager on the main thread, and each load sends a getPlacement request whose answer returns to
 * this adapter through two listeners. The SDK's done callback sets the static initialized flag,
 * and canStartLoading reports that flag. doLoad posts a request for adConfig.ids[0], and
 * providerListener receives the response. Its onAdReceived starts the provider's own load with
 * loadListener attached. loadListener's onLoaded wraps the placement in a DisplayioInterstitialAd
 * and passes it to notifySuccess.
 */
package net.vallara.ads.adadapter.DisplayioInterstitialAdapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.galbevio.emoji.AdErrors;
import com.galbevio.emoji.AdLoadChecker;
import com.galbevio.emoji.AdPlacement;
import com.galbevio.emoji.AdProvider;
import com.galbevio.emoji.AdRequest;
import com.galbevio.emoji.AdsConfig;
import com.galbevio.emoji.ApiClient;
import com.galbevio.emoji.CrashReporter;
import com.galbevio.emoji.DeviceDescriptor;
import com.galbevio.emoji.AdManager;
import com.galbevio.emoji.DisplayioInterstitialAd;
import com.galbevio.emoji.RemoteConfig;
import com.galbevio.emoji.HandlerHub;
import com.galbevio.emoji.LoggedException;
import com.galbevio.emoji.Logger;
import com.galbevio.emoji.MessageException;
import com.galbevio.emoji.MessageListener;
import com.galbevio.emoji.OmidPartner;
import com.galbevio.emoji.OmidVideoTracker;
import com.galbevio.emoji.OmidSdk;
import com.galbevio.emoji.OmidValidator;
import com.galbevio.emoji.PlacementRequest;
import com.galbevio.emoji.ResultListener;
import com.galbevio.emoji.SdkReceiver;
import com.galbevio.emoji.StreamUtils;
import com.galbevio.emoji.Tracer;

import io.display.sdk.device.PermissionsHandler;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.AcbInterstitialAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplayioInterstitialAdapter extends AcbInterstitialAdapter {

    /**
     * Shared by every instance. It becomes true only in the SDK's onDone callback and is reset to
     * false by onMessage, so canStartLoading stays false until start-up reports success.
     */
    private static boolean initialized = false;
    private DisplayioInterstitialAd interstitialAd;
    /**
     * Trace id started in doLoad for the current request; the listener callbacks that end the
     * request stop it.
     */
    private String requestId;

    /**
     * Receives the outcome of the getPlacement request sent in doLoad. No ads or an error fails
     * the load; a received provider is loaded with loadListener attached.
     */
    private PlacementRequest.Listener providerListener = new PlacementRequest.Listener() {

        @Override
        public final void onNoAds() {
            Logger.debug("DisplayioInterstitial"
                    + "onNoAds");
            // No fill ends the request trace and fails the load with a keyed error.
            Tracer.stopTrace(requestId);
            notifyFailed(AdErrors.createKeyedError("DisplayioInterstitial", "No Ads"));
        }

        @Override
        public final void onAdReceived(AdProvider adProvider) {
            Logger.debug("DisplayioInterstitial"
                    + "onAdReceived");
            // loadListener is attached before doLoad so the provider's load result comes back to
            // this adapter.
            adProvider.loadListener = loadListener;
            try {
                // A provider may only be loaded once
                if (adProvider.loadStarted) {
                    throw new MessageException("Loading an AdProvider more than once is not allowed");
                }
                // The provider is marked as started before doLoad, so a second onAdReceived for
                // the same provider throws and reports error 9 instead of loading twice.
                adProvider.loadStarted = true;
                adProvider.doLoad();
            } catch (MessageException e) {
                e.printStackTrace();
                notifyFailed(AdErrors.createError(9,
                        "loadAd() exception: " + e));
            }
        }

        @Override
        public final void onError(String errorMessage) {
            Logger.infoTagged("DisplayioInterstitial", "onErrorOccur" + errorMessage);
            Tracer.stopTrace(requestId);
            try {
                // Crash reporting stays off unless the remote flag at
                // Application/DisplayIOonErrorOccur is true. Any Throwable from the lookup or the
                // report is swallowed, so notifyFailed below still runs.
                if (RemoteConfig.getBoolean(false, new String[]{"Application", "DisplayIOonErrorOccur"})) {
                    CrashReporter.getInstance().logException(new ErrorReportException(errorMessage));
                }
            } catch (Throwable ignored) {
            }
            notifyFailed(AdErrors.createKeyedError("DisplayioInterstitial", errorMessage));
        }
    };
    /**
     * Second stage of a load: it receives the provider's result after onAdReceived has started the
     * provider's load.
     */
    private ResultListener loadListener = new ResultListener() {

        @Override
        public final void onFinished() {
            Logger.debug("DisplayioInterstitial"
                    + "onFailedToLoad");
            // The provider failed to load, so the trace ends and the load fails with a keyed
            // error.
            Tracer.stopTrace(requestId);
            notifyFailed(AdErrors.createKeyedError("DisplayioInterstitial", "Ad Failed To Load"));
        }

        @Override
        public final void onLoaded(AdPlacement adPlacement) {
            Tracer.stopTrace(requestId);
            Logger.debug("DisplayioInterstitial"
                    + "onLoaded");
            // The ad is kept in a field and also delivered in the one-element list.
            interstitialAd = new DisplayioInterstitialAd(adConfig, adPlacement, context);
            List list = new ArrayList<>();
            list.add(interstitialAd);
            notifySuccess(list);
        }
    };

    public DisplayioInterstitialAdapter(Context context, AdRequest ebiRequest) {
        super(context, ebiRequest);
    }

    public static boolean initSDK(Context context) {
        // GINGERBREAD is API level 9, so older devices are rejected before any ad is created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            Logger.error("Failed to Create Ad, The Android version wasn't supported! DisplayIO Interstitial support version is 9");
            return false;
        }
        return true;
    }

    public static void initializeSDK(final Application context, final Runnable init) {
        // Start-up is already done, so the callback runs right away on the caller's thread and
        // nothing is posted.
        if (initialized) {
            if (init != null) {
                init.run();
            }
            return;
        }
        // An empty or missing app id turns start-up off. The callback still runs, but initialized
        // stays false, so canStartLoading never allows a load.
        final String appId = AdsConfig.getTrimmedString("", new String[]{"adAdapter", "displayiointerstitial", "appid"});
        if (TextUtils.isEmpty(appId)) {
            if (init != null) {
                init.run();
            }
            return;
        }
        // Setup runs on the main handler. The initialized check inside is repeated because onDone
        // may have set the flag between this post and its run.
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!initialized && !TextUtils.isEmpty(appId)) {
                    final String traceId = Tracer.startTrace("adapter_init", "vendor", "DISPLAYIO");
                    AdManager controller = AdManager.getInstance();
                    Context applicationContext = context.getApplicationContext();
                    // onDone marks start-up complete. onMessage marks it failed and sends the
                    // message to the crash reporter as an InitErrorException. Both stop the
                    // adapter_init trace.
                    MessageListener listener = new MessageListener() {
                        @Override
                        public void onDone() {
                            initialized = true;
                            Tracer.stopTrace(traceId);
                        }

                        @Override
                        public void onMessage(String msg) {
                            initialized = false;
                            try {
                                CrashReporter.getInstance().logException(new InitErrorException(msg));
                            } catch (Throwable ignored) {
                            }
                            Tracer.stopTrace(traceId);
                        }
                    };
                    // The shared AdManager is configured only when no start-up is done or running.
                    // Otherwise only the log line and the callback below happen, and this listener
                    // is never attached.
                    if (!controller.initialized && !controller.initializing) {
                        controller.initListener = listener;
                        Log.i("io.display.sdk", "Initializing app ".concat(String.valueOf(appId)));
                        controller.initialized = false;
                        controller.initializing = true;
                        OmidVideoTracker omidManager = OmidVideoTracker.getInstance();
                        try {
                            // Open Measurement is activated only if it is not already active. A
                            // false result is logged and start-up goes on without it, and an
                            // IllegalArgumentException here is printed and ignored.
                            if (!OmidSdk.isActive()) {
                                omidManager.enabled = OmidSdk.activate(OmidSdk.getVersion(),
                                        applicationContext.getApplicationContext());
                                if (!omidManager.enabled) {
                                    Log.e("io.display.sdk.ads", "Open Measurement SDK failed to activate");
                                } else {
                                    OmidValidator.checkNotEmpty("Displayio", "Name is null or empty");
                                    OmidValidator.checkNotEmpty("2.0.0.10", "Version is null or empty");
                                    omidManager.partner = new OmidPartner("Displayio", "2.0.0.10");
                                    // The measurement script is read as UTF-8 from the bundled
                                    // /scripts/omsdk-v1.js resource.
                                    omidManager.omidScript = StreamUtils.readStream(
                                            omidManager.getClass().getResourceAsStream("/scripts/omsdk-v1.js"),
                                            Charset.forName("UTF-8"));
                                }
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        controller.appId = appId;
                        // A weak reference keeps the controller from holding an Activity alive.
                        if (applicationContext instanceof Activity) {
                            controller.activityRef = new WeakReference<>((Activity) applicationContext);
                        }
                        controller.appContext = applicationContext.getApplicationContext();
                        controller.targetSdkVersion = controller.appContext.getApplicationInfo().targetSdkVersion;
                        controller.deviceDescriptor = new DeviceDescriptor(controller.appContext);
                        controller.setup();
                        // The previous default handler is passed to AdManager.CrashHandler, so the
                        // new handler wraps it rather than replacing it outright.
                        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                        Thread.setDefaultUncaughtExceptionHandler(
                                new AdManager.CrashHandler(controller, defaultUncaughtExceptionHandler));
                        controller.receiver = new SdkReceiver(applicationContext, new AdManager.NetworkCallback(controller));
                        // When all permissions are present, start-up completes now. Otherwise, on
                        // API 23+ with askPermissions set, PermissionsHandler is launched instead;
                        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a
                        // non-Activity context. On any path without permissions, completeInit is
                        // not called here.
                        if (!controller.hasPermissions()) {
                            // Ask for the missing runtime permissions before finishing start-up
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && controller.askPermissions) {
                                controller.waitingForPermissions = true;
                                if (applicationContext == null) {
                                    applicationContext = controller.appContext;
                                }
                                applicationContext.startActivity(new Intent(applicationContext,
                                        PermissionsHandler.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        } else {
                            controller.waitingForPermissions = false;
                            controller.completeInit();
                        }
                        // Any placements held on the controller are dropped once setup has run.
                        controller.placements.clear();
                    }
                    Logger.debugTagged("DisplayioInterstitial", "DisplayIOInterstitialAdapter initialize");
                }
                // The callback runs after this block whether or not setup happened, and it can run
                // before onDone has set initialized.
                if (init != null) {
                    init.run();
                }
            }
        });
    }

    @Override
    public final boolean canStartLoading() {
        // Returns the static flag, so no instance loads until the SDK has reported start-up done.
        return initialized;
    }

    @Override
    public final void init() {
        // The first value is 2 * 60 * 60 = 7200; the other two are 0 and 1.
        adConfig.setCacheTimes(2 * 60 * 60, 0, 1);
    }

    @Override
    public final void doLoad() {
        // A load that AdLoadChecker refuses for this ad type fails at once with error 14, before
        // anything is posted.
        if (!AdLoadChecker.canLoad(context, adConfig.adType)) {
            notifyFailed(AdErrors.errorFromCode(14));
            return;
        }
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only the first id is used as the placement id; an empty one fails with error 15
                // below.
                String placementId = adConfig.ids[0];
                if (!TextUtils.isEmpty(placementId)) {
                    try {
                        // getPlacement may throw MessageException, which the outer catch turns
                        // into error 9 through notifyFailed.
                        PlacementRequest request = AdManager.getInstance().getPlacement(placementId).newAdRequest();
                        // The SDK's answer to this request reaches providerListener, which carries
                        // the load into its second stage.
                        request.requestListener = providerListener;
                        logRequest();
                        // Started after logRequest and stopped by whichever listener callback ends
                        // the request.
                        requestId = Tracer.startTrace("adapter_request", "vendor", "DISPLAYIOINTERSTITIAL");
                        request.extra = null;
                        AdManager controller = AdManager.getInstance();
                        ApiClient apiClient = controller.apiClient;
                        try {
                            // The placement is looked up again by the request's own id. A
                            // MessageException here goes to the inner catch, which reports no ads.
                            controller.getPlacement(request.placementId);
                            String appId = controller.appId;
                            String requestPlacementId = request.placementId;
                            JSONObject data = request.data;
                            PlacementRequest.ResponseCallback callback = new PlacementRequest.ResponseCallback(request);
                            try {
                                // The request body is {action: getPlacement, app, placement,
                                // data}; putOpt leaves out data when it is null.
                                JSONObject object = new JSONObject();
                                object.put("action", "getPlacement");
                                object.put("app", appId);
                                object.put("placement", requestPlacementId);
                                object.putOpt("data", data);
                                ApiClient.send(apiClient.buildRequest(object), callback);
                            } catch (JSONException e) {
                                // The JSON failure is wrapped so it reaches the same catch as
                                // MessageException.
                                throw new LoggedException("JSON exception ", e);
                            }
                        } catch (MessageException | LoggedException e) {
                            e.printStackTrace();
                            // onNoAds on providerListener stops the trace and fails the load, so
                            // this path still reports a result to the adapter.
                            if (request.requestListener != null) {
                                request.requestListener.onNoAds();
                            }
                            // A null response is replaced by placeholder text so the error report
                            // always carries a response string.
                            request.response = request.response == null ? "response is null" : request.response;
                            request.reportError(PlacementRequest.formatError("getPlacement", e.getMessage(),
                                    request.response));
                        }
                    } catch (MessageException e) {
                        e.printStackTrace();
                        notifyFailed(AdErrors.createError(9,
                                "requestAd() exception: " + e));
                    }
                } else {
                    // Error 15 marks an empty placement id.
                    notifyFailed(AdErrors.errorFromCode(15));
                }
            }
        });
    }

    @Override
    public final void cancel() {
        super.cancel();
    }

    /**
     * Carries an SDK error message to the crash reporter; it is only logged, never thrown.
     */
    static final class ErrorReportException extends Exception {
        ErrorReportException(String message) {
            super(message);
        }
    }

    /**
     * Carries a start-up failure message from onMessage to the crash reporter.
     */
    static final class InitErrorException extends Exception {
        InitErrorException(String message) {
            super(message);
        }
    }
}
