/*
 * Loads one MoPub native ad for this adapter. `doLoad` first checks that an id exists and that
 * loading is allowed. It then posts work to the shared main handler, which builds a `MoPubNative`
 * with a listener, assembles request parameters, registers a static renderer and makes the
 * request. The listener wraps an accepted ad in a `MopubNativeAd` and reports it as a one-item
 * list, or reports a failure. `nativeLoader` and `asyncRequestId` are written by that posted work
 * and read by the callbacks and by `cancel`.
 */
package net.vallara.ads.adadapter.MopubNativeAdapter;

import com.galbevio.emoji.HandlerHub;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.galbevio.emoji.AdAdapter;
import com.galbevio.emoji.AdErrors;
import com.galbevio.emoji.AdRequest;
import com.galbevio.emoji.ConfigStringHelper;
import com.galbevio.emoji.GdprFlagReset;
import com.galbevio.emoji.AdLoadChecker;
import com.galbevio.emoji.Logger;
import com.galbevio.emoji.MopubNativeAd;
import com.galbevio.emoji.Tracer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.StaticNativeAd;
import com.mopub.nativeads.ViewBinder;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class MopubNativeAdapter extends AdAdapter {
    private static final String TAG = "MopubNative";
    /**
     * Created in the runnable that `doLoad` posts, and destroyed and cleared by the runnable that
     * `cancel` posts; both run on the same main handler, so they run in posting order.
     */
    private MoPubNative nativeLoader;
    /**
     * Set just before `makeRequest` and read by both listener callbacks, which stop the trace it
     * identifies.
     */
    private String asyncRequestId;
    public MopubNativeAdapter(Context context, AdRequest request) {
        super(context, request);
    }
    /**
     * Only checks the platform level: below API 16 (JELLY_BEAN) it logs and returns false, and
     * nothing is started in the SDK.
     */
    public static boolean initSDK(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            Logger.error("Failed to Create Ad, The Android version wasn't supported! Mopub support version is 16");
            return false;
        }
        return true;
    }


    /**
     * `canStartLoading` returns `GdprFlagReset.isInitialized()`, so loads are gated on the
     * initialization started here.
     */
    public static void initializeSDK(Application app, Runnable runnable) {
        GdprFlagReset.initialize(app, runnable, HandlerHub.InstanceHolder.getInstance().mainHandler);
    }

    @Override
    public final boolean canStartLoading() {
        return GdprFlagReset.isInitialized();
    }

    @Override
    public final void init() {
        // Same call as the Smaato adapters, but with 3600 instead of 240 as the first argument.
        adConfig.setCacheTimes(3600, 4, 1);
    }

    @Override
    public final void doLoad() {
        // Only `ids[0]` is used below, so an empty array fails early with error code 15 instead of
        // throwing inside the posted runnable.
        if (adConfig.ids.length <= 0) {
            Logger.error("Mopub adapter must have PlamentId");
            notifyFailed(AdErrors.errorFromCode(15));
            return;
        }
        if (!AdLoadChecker.canLoad(context, adConfig.adType)) {
            notifyFailed(AdErrors.errorFromCode(14));
            return;
        }
        // Everything after the checks runs later on the main handler, so `doLoad` returns before
        // any request exists and reports errors only through `notifyFailed`.
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            public final void run() {
                try {
                    // Any `Throwable` from construction is reported as error code 9, and the
                    // return skips the request steps so a missing loader is never used.
                    nativeLoader = new MoPubNative(context, adConfig.ids[0], new MoPubNative.MoPubNativeNetworkListener() {
                        @Override
                        public void onNativeLoad(NativeAd nativeAd) {
                            Tracer.stopTrace(asyncRequestId);
                            // A null ad, or one whose base ad is not a `StaticNativeAd`, fails
                            // with code 0; only static ads are wrapped and returned.
                            if (nativeAd != null && nativeAd.getBaseNativeAd() instanceof StaticNativeAd) {
                                Logger.debugTagged("MopubAdapter_TAG", "mopub nativead load success");
                                MopubNativeAd mopubNativeAd = new MopubNativeAd(adConfig, context, nativeAd);
                                List baseAds = new ArrayList<>();
                                baseAds.add(mopubNativeAd);
                                notifySuccess(baseAds);
                            } else {
                                Logger.debug("onLoad().onNativeLoad() nativeAd null");
                                notifyFailed(AdErrors.createError(0, "Expected StaticNativeAd but is not"));
                            }
                        }

                        @Override
                        public void onNativeFail(NativeErrorCode errorCode) {
                            Tracer.stopTrace(asyncRequestId);
                            // The failure is keyed by the ad type name and carries the SDK error
                            // code's string form.
                            notifyFailed(AdErrors.createKeyedError(adConfig.adType.name, errorCode.toString()));
                        }
                    });
                } catch (Throwable t) {
                    notifyFailed(AdErrors.createError(9, "Unexpected exception " + Log.getStackTraceString(t)));
                    return;
                }
                // These five assets are requested for every load.
                EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                        RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.MAIN_IMAGE,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                        RequestParameters.NativeAdAsset.ICON_IMAGE

                );
                RequestParameters.Builder requestBuilder = new RequestParameters.Builder().desiredAssets(desiredAssets);
                // Keywords come from the placement; a null or empty result leaves the builder
                // without keywords.
                String keywords = ConfigStringHelper.get(adConfig.placement);
                if (!TextUtils.isEmpty(keywords)) {
                    Logger.infoTagged(TAG, "keywords" + keywords);
                    requestBuilder.keywords(keywords);
                }
                RequestParameters requestParameters= requestBuilder.build();
                // The binder is built with layout id 0 and no view ids, and exists only so a
                // static renderer can be registered before `makeRequest`.
                ViewBinder nummyBinder = new ViewBinder.Builder(0).build();
                MoPubStaticNativeAdRenderer tempRender = new MoPubStaticNativeAdRenderer(nummyBinder);
                nativeLoader.registerAdRenderer(tempRender);
                try {
                    logRequest();
                    // The trace starts right before `makeRequest`, so it spans only the
                    // asynchronous request up to either callback.
                    asyncRequestId = Tracer.startTrace("adapter_request_async", "vendor", "MOPUBNATIVE");
                    nativeLoader.makeRequest(requestParameters);
                } catch (Exception e) {
                    notifyFailed(AdErrors.createError(9, "Unexpected exception " + Log.getStackTraceString(e)));
                }
            }
        });
    }
    @Override
    public final void cancel() {
        // Destruction is posted rather than done inline, so it runs on the main handler after any
        // load runnable posted earlier; nulling the field makes a repeated cancel a no-op.
        super.cancel();
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            public final void run() {
                if (nativeLoader != null) {
                    nativeLoader.destroy();
                    nativeLoader = null;
                }
            }
        });
    }
}
