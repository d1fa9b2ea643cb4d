/*
 * Loads one native ad for an ad request through an azx loader built on the mainHandler. doLoad
 * checks adConfig.ids and AdLoadChecker, then builds bap options with a bag video option taken
 * from videoStartMuted. It registers a loaded callback for each content type the config asks for,
 * attaches a NativeAdListener2 and sends the request built from baj.a. A loaded ad is wrapped in
 * an AdmobNativeAd, kept in nativeAd and passed to notifySuccess, while NativeAdListener2 reports
 * failures and forwards impressions and clicks to that nativeAd. requestId is shared by doLoad and
 * both callback paths so they can stop the Tracer trace.
 */
package net.vallara.ads.adadapter.DfpNativeAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.galbevio.emoji.AdAdapter;
import com.galbevio.emoji.AdErrors;
import com.galbevio.emoji.AdLoadChecker;
import com.galbevio.emoji.AdRequest;
import com.galbevio.emoji.AdsManager;
import com.galbevio.emoji.AdmobNativeAd;
import com.galbevio.emoji.Tracer;
import com.galbevio.emoji.Logger;
import com.galbevio.emoji.GoogleAdCommon;
import com.galbevio.emoji.HandlerHub;
import com.galbevio.emoji.MapValues;
import com.galbevio.emoji.azw;
import com.galbevio.emoji.azx;
import com.galbevio.emoji.bag;
import com.galbevio.emoji.baj;
import com.galbevio.emoji.bap;
import com.galbevio.emoji.bas;
import com.galbevio.emoji.bau;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DfpNativeAdapter extends AdAdapter {
    /**
     * Taken from the videoStartMuted entry of rawData, with true passed as the fallback, and
     * copied into the video option on each load.
     */
    private boolean videoStartMuted;
    /**
     * Built inside the load runnable and used right after it to issue the request. The
     * NativeAdListener2 attached to it holds this adapter only weakly.
     */
    private azx adLoader;
    /**
     * Latest loaded ad; NativeAdListener2 forwards impressions and clicks to it.
     */
    public AdmobNativeAd nativeAd;

    /**
     * Trace id from Tracer.startTrace, set just before the request and stopped by whichever
     * callback ends the load.
     */
    public String requestId;

    public DfpNativeAdapter(Context context, AdRequest adfData) {
        super(context, adfData);
        videoStartMuted = MapValues.getBoolean(adfData.rawData, true, "videoStartMuted");
    }

    /**
     * Returns false when referencing the azx class throws an Error, and true otherwise.
     */
    public static boolean initSDK(Context paramContext) {
        try {
            azx.class.getSimpleName();
            return true;
        } catch (Error e) {
            return false;
        }
    }

    public static void initializeSDK(Application context, Runnable success) {
        GoogleAdCommon.initialize(context, success, HandlerHub.InstanceHolder.getInstance().mainHandler);
    }

    /**
     * Loading is gated on GoogleAdCommon having finished initialization.
     */
    @Override
    public boolean canStartLoading() {
        return GoogleAdCommon.isInitialized();
    }

    @Override
    public void init() {
        adConfig.setCacheTimes(3600, 100, 5);
    }

    @Override
    public final void doLoad() {
        // Catches only what is thrown before or while posting, because the runnable runs later on
        // the mainHandler, outside this try.
        try {
            // With no placement id the load fails with code 15 before anything is posted.
            if (adConfig.ids.length <= 0) {
                Logger.errorTagged("DfpNativeAdapter", "onLoad must have plamentId");
                notifyFailed(AdErrors.errorFromCode(15));
                return;
            }

            // AdLoadChecker may veto this ad type, which fails the load with code 14.
            if (!AdLoadChecker.canLoad(context, adConfig.adType)) {
                notifyFailed(AdErrors.errorFromCode(14));
                return;
            }
            HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The native options are built first because the loader builder takes them
                    // further down.
                    bap.a options = new bap.a();
                    options.c = false;
                    options.b = 2;
                    options.e = 1;

                    bag.a videoOption = new bag.a();
                    // videoStartMuted goes into a bag option, which is built and stored in
                    // options.d before options itself is built.
                    videoOption.a = videoStartMuted;
                    options.d = videoOption.a();

                    bap nativeAdOptions = options.a();
                    try {
                        // The loader is bound to the context and ids[0]. A NullPointerException
                        // while creating or configuring it is reported below with its stack trace.
                        azx.a builder2 = new azx.a(context,
                                adConfig.ids[0]);
                        // Content type 1 registers the bas callback and type 2 the bau callback. A
                        // config with both types gets both, and one with neither gets no loaded
                        // callback, only NativeAdListener2.
                        if (adConfig.hasContentType(1)) {
                            Logger.debug("Dfp load categogy : " + "app");
                            builder2.a(new bas.a() {
                                @Override
                                public final void onAppInstallAdLoaded(bas paramAnonymousUnifiedNativeAppInstallAd) {
                                    Logger.infoTagged("DfpNativeAdapter", "onAppInstallAdLoaded()");
                                    // A null ad fails the load with code 20 instead of being
                                    // wrapped.
                                    if (null == paramAnonymousUnifiedNativeAppInstallAd) {
                                        notifyFailed(AdErrors.errorFromCode(20));
                                        return;
                                    }
                                    Tracer.stopTrace(requestId);
                                    // The app-install ad fills the third constructor argument,
                                    // while the content callback below fills the second.
                                    nativeAd = new AdmobNativeAd(adConfig, null, paramAnonymousUnifiedNativeAppInstallAd);
                                    ArrayList list = new ArrayList();
                                    list.add(nativeAd);
                                    notifySuccess(list);
                                }
                            });
                        }
                        if (adConfig.hasContentType(2)) {
                            Logger.debug("Dfp load categogy : " + "link");
                            builder2.a(new bau.a() {
                                @Override
                                public void onContentAdLoaded(bau unifiedNativeContentAd) {
                                    Logger.infoTagged("DfpNativeAdapter", "onContentAdLoaded()");
                                    if (null == unifiedNativeContentAd) {
                                        notifyFailed(AdErrors.errorFromCode(20));
                                        return;
                                    }
                                    Tracer.stopTrace(requestId);
                                    nativeAd = new AdmobNativeAd(adConfig, unifiedNativeContentAd, null);
                                    ArrayList list = new ArrayList();
                                    list.add(nativeAd);
                                    notifySuccess(list);
                                }
                            });
                        }
                        // The listener and options are attached before a() builds the loader,
                        // which is stored in adLoader for the request at the end of this runnable.
                        DfpNativeAdapter.this.adLoader = builder2.a(new NativeAdListener2(DfpNativeAdapter.this)).a(nativeAdOptions).a();
                    } catch (NullPointerException e) {
                        notifyFailed(AdErrors.createError(9, "Unexpected exception " + Log.getStackTraceString(e)));
                        return;
                    }

                    baj.a builder = new baj.a();
                    // Extras are added only when AdsManager reports no consent.
                    if(!AdsManager.AdsManagerHolder.getInstance().isConsentGranted()) {
                        Bundle extras = new Bundle();
                        extras.putString("npa", "1");

                        builder.a(AdMobAdapter.class, extras);
                    }

                    if (!TextUtils.isEmpty(adConfig.contentUrl)) {
                        builder.b(adConfig.contentUrl);
                    }
                    // Debug builds always add one string to the builder: ids[1] when it is present
                    // and non-empty, otherwise a fixed string. For ids = {"unitA"} the fixed
                    // string is used.
                    if (Logger.isDebugBuild()) {
                        String testDeviceId;
                        if (adConfig.ids.length > 1 && !TextUtils.isEmpty(adConfig.ids[1])) {
                            testDeviceId = adConfig.ids[1];
                        } else {
                            testDeviceId = "B3EEABB8EE11C2BE770B684D95219ECB";
                        }

                        builder.a(testDeviceId);
                    }
                    logRequest();
                    // requestId is set before the request so that either callback path can stop
                    // this trace.
                    DfpNativeAdapter.this.requestId = Tracer.startTrace("adapter_request_async", "vendor", "DFPNATIVE");
                    adLoader.a(builder.a().a);
                }
            });
        } catch (Throwable e) {
            notifyFailed(AdErrors.createError(9, e.toString()));
        }
    }

    /**
     * Loader listener that holds the adapter through a WeakReference, so the loader does not keep
     * the adapter reachable. Each callback that uses the adapter checks get() for null first.
     */
    static final class NativeAdListener2 extends azw {
        private WeakReference<DfpNativeAdapter> adapterRef;

        private NativeAdListener2(DfpNativeAdapter paramDfpNativeAdapter) {
            this.adapterRef = new WeakReference(paramDfpNativeAdapter);
        }

        public final void onAdClosed() {
            Logger.infoTagged("DfpNativeAdapter", "onAdClosed()");
        }

        /**
         * Stops a trace under a fixed name and, if the adapter is still reachable, its requestId
         * trace. It then fails the load with an SDK error labelled Dfp Native that carries the SDK
         * code.
         */
        public final void onAdFailedToLoad(int paramInt) {
            Tracer.stopTrace("adapter_request");
            Logger.infoTagged("DfpNativeAdapter", "onAdFailedToLoad(), Dfp Native Ad Request Failed! error code = " + paramInt);
            if (this.adapterRef.get() != null) {
                Tracer.stopTrace(this.adapterRef.get().requestId);
                this.adapterRef.get().notifyFailed(AdErrors.createSdkError("Dfp Native", paramInt));
            }
        }

        /**
         * Forwards the impression to the adapter's nativeAd, the one set by the latest loaded
         * callback.
         */
        public final void onAdImpression() {
            if (this.adapterRef.get() != null) {
                this.adapterRef.get().nativeAd.reportImpression();
            }
        }

        /**
         * Leaving the application is treated as a click and forwarded to nativeAd.
         */
        public final void onAdLeftApplication() {
            Logger.infoTagged("DfpNativeAdapter", "onAdLeftApplication(), The Ad Is Clicked.");
            if (this.adapterRef.get() != null) {
                this.adapterRef.get().nativeAd.onAdClicked();
            }
        }

        public final void onAdOpened() {
            Logger.infoTagged("DfpNativeAdapter", "onAdOpened()");
        }
    }
}
