/*
 * Loads one vendor interstitial per request on top of SingleInstanceAdapterManager. loadAd2 checks
 * that the ad type may load, then on the main handler reads the vendor's appid from config and
 * builds a new SmaatoAd in the shared smaatoAd field. It wires that ad's listener to the base
 * class callbacks for loaded, shown, clicked, closed and failed, and starts the load. prepareAd
 * and releaseAd act on the ad made by the latest load, so they need a load to have run first.
 */
package com.galbevio.emoji;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;


public class SmaatoInterstitialManager extends SingleInstanceAdapterManager {
    public static String adTypeKey = "smaatovideoInterstitialAd";
    /**
     * volatile lets the double-checked creation in isMainThread publish a fully built instance.
     */
    private static volatile SmaatoInterstitialManager instance = null;
    private Context context;
    /**
     * Replaced on each loadAd2 run; prepareAd, releaseAd and the loaded callback use the current
     * one.
     */
    SmaatoAd smaatoAd;

    private SmaatoInterstitialManager() {
    }

    /**
     * Returns the one shared instance, created on first use under the class lock.
     */
    public static SmaatoInterstitialManager isMainThread() {
        if (instance == null) {
            synchronized (SmaatoInterstitialManager.class) {
                if (instance == null) {
                    instance = new SmaatoInterstitialManager();
                }
            }
        }
        return instance;
    }

    @Override
    public final void doInitialize(Application app, final Handler handler, final Runnable completeCallback) {
        // Keeps the application context for building SmaatoAd and reports init success at once,
        // with no vendor SDK setup.
        this.context = app.getApplicationContext();
        onInitSuccess(handler, completeCallback);
    }

    @Override
    public final void prepareAd(String placement) {
        smaatoAd.prepare();
    }

    @Override
    public final void loadAd2(final String placement, final AdFactory adFactory) {
        // adFactory must be an AdAdapter; its AdRequest supplies the ad type and the ad space id.
        final AdRequest adRequest = ((AdAdapter) adFactory).adConfig;
        // Fails with code 14, before any other work, when AdLoadChecker rejects the ad type.
        if (!AdLoadChecker.canLoad(AppContexts.getContext(), adRequest.adType)) {
            AdError2 errorInfo = AdErrors.errorFromCode(14);
            onLoadFailed(placement, errorInfo);
            return;
        }
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String pid = AdsConfig.getTrimmedString("", "adAdapter", "smaatovideointerstitial", "appid");
                // A missing appid fails the load with code 15.
                if (TextUtils.isEmpty(pid)) {
                    AdError2 errorInfo = AdErrors.errorFromCode(15);
                    SmaatoInterstitialManager.this.onLoadFailed(placement, errorInfo);

                } else {
                    // A one-element array, so listener callbacks built before the trace starts can
                    // read the id assigned later.
                    final String[] traceId = new String[1];
                    SmaatoInterstitialManager.this.smaatoAd = new SmaatoAd(SmaatoInterstitialManager.this.context);
                    SmaatoInterstitialManager.this.smaatoAd.listenerHolder.setListener(new NativeListener() {
                        @Override
                        public final void onAdLoaded() {
                            Tracer.stopTrace(traceId[0]);
                            // The load result is handled on the main handler; if smaatoAd is null
                            // by then, it is reported as a failure instead.
                            HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    Logger.debugTagged("AcbInmobiInterstitialManager", "onVideoLoaded is in = " + Thread.currentThread().getName());
                                    if (Logger.isDebugBuild()) {
                                        Logger.infoTagged("AcbInmobiInterstitialManager", "onVideoLoaded(), ad = " + SmaatoInterstitialManager.this.smaatoAd);
                                    }
                                    if (SmaatoInterstitialManager.this.smaatoAd == null) {
                                        Logger.infoTagged("AcbInmobiInterstitialManager", "onVideoLoaded(), Load Success, But The ad is Null, Return!");
                                        SmaatoInterstitialManager.this.onLoadFailed(placement, AdErrors.createKeyedError("SmaatoInterstitial", "Smaato ad is null"));
                                    } else {
                                        Logger.infoTagged("AcbInmobiInterstitialManager", "onVideoLoaded(), Load Success, Smaato!");
                                        SmaatoInterstitialManager.this.onAdLoaded(placement);
                                    }
                                }
                            });
                        }

                        @Override
                        public final void onAdShown() {
                            SmaatoInterstitialManager.this.showAd(placement);
                        }

                        @Override
                        public final void onAdClicked() {
                            SmaatoInterstitialManager.this.clickAd(placement);
                        }

                        @Override
                        public final void onAdClosed() {
                            SmaatoInterstitialManager.this.closeAd(placement);
                        }

                        @Override
                        public final void onAdFailed() {
                            Tracer.stopTrace(traceId[0]);
                            Logger.infoTagged("AcbInmobiInterstitialManager", "onVideoFailed(), Load failed, Smaato! no fill");
                            SmaatoInterstitialManager.this.onLoadFailed(placement, AdErrors.createKeyedError("SmaatoInterstitial", "Smaato is no fill"));
                        }
                    });
                    // pid and ids[0] must be decimal numbers; otherwise Long.parseLong throws
                    // NumberFormatException inside this posted runnable.
                    SmaatoInterstitialManager.this.smaatoAd.settings.publisherId = Long.parseLong(pid);
                    SmaatoInterstitialManager.this.smaatoAd.settings.adSpaceId = Long.parseLong(adRequest.ids[0]);
                    SmaatoInterstitialManager.this.smaatoAd.videoEnabled = true;
                    // Errors from logRequest are ignored so they cannot stop the load.
                    try {
                        ((AdAdapter) adFactory).logRequest();
                    } catch (Throwable e) {
                    }
                    // The trace starts just before load, so the load and failure callbacks can
                    // stop it.
                    traceId[0] = Tracer.startTrace("adapter_request_async", "vendor", "SMAATOVIDEOINTERSTITIAL");
                    SmaatoInterstitialManager.this.smaatoAd.load();
                }
            }
        });


    }

    @Override
    public final void releaseAd(String placement) {
        // Destroys the current ad but keeps the reference in smaatoAd.
        smaatoAd.destroy();
    }


}
