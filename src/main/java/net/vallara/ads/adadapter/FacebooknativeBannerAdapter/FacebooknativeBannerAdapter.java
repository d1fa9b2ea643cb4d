/*
 * Loads a Facebook native banner through the adapter's doLoad() and cancel() lifecycle. doLoad()
 * checks the placement id and AdLoadChecker, then on the main handler builds a NativeBannerAd with
 * a per-load listener, starts a trace and calls loadAd(). A successful load is posted back to the
 * main handler, wrapped, and the field is cleared before success is reported. cancel() destroys
 * any ad still held.
 */
package net.vallara.ads.adadapter.FacebooknativeBannerAdapter;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.galbevio.emoji.AdAdapter;
import com.galbevio.emoji.AdErrors;
import com.galbevio.emoji.AbstractAd;
import com.galbevio.emoji.AdLoadChecker;
import com.galbevio.emoji.AdRequest;
import com.galbevio.emoji.FacebookNativeBannerAd;
import com.galbevio.emoji.HandlerHub;
import com.galbevio.emoji.Logger;
import com.galbevio.emoji.Tracer;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one Facebook native banner ad per doLoad() and hands it to a FacebookNativeBannerAd.
 */
public class FacebooknativeBannerAdapter extends AdAdapter {
    /**
     * Held from doLoad() until onAdLoaded hands it over; cleared on success so that cancel()
     * destroys only an ad not yet handed over.
     */
    private NativeBannerAd nativeBannerAd ;
    private String asyncRequestId;

    public FacebooknativeBannerAdapter(Context context, AdRequest adConfig) {
        super(context, adConfig);
    }

    /**
     * Returns false below API level 15 (ICE_CREAM_SANDWICH_MR1), otherwise true; the context is
     * not read.
     */
    public static boolean initSDK(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            Logger.error("Failed to Create Ad, The Android version wasn't supported! Facebook support version is 15");
            return false;
        }
        return true;
    }

    @Override
    public final void init() {
        this.adConfig.setFrequencyCap(100);
    }

    @Override
    public final void doLoad() {
        // With no placement id the load fails with code 15, and if AdLoadChecker refuses the ad
        // type it fails with code 14.
        if (this.adConfig.ids.length <= 0) {
            Logger.error("Facebook Adapter onLoad() must have plamentId");
            notifyFailed(AdErrors.errorFromCode(15));
        } else if (!AdLoadChecker.canLoad(this.context, this.adConfig.adType)) {
            notifyFailed(AdErrors.errorFromCode(14));
        } else {
            HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // The ad is built with a UnlockSafeContext wrapping the adapter's context
                        // rather than with the context itself.
                        Context safeContext = new UnlockSafeContext(FacebooknativeBannerAdapter.this.context);
                        FacebooknativeBannerAdapter.this.nativeBannerAd = new NativeBannerAd(safeContext, FacebooknativeBannerAdapter.this.adConfig.ids[0]);
                        // A new listener is attached for each load, before loadAd() runs, so no
                        // callback is missed.
                        FacebooknativeBannerAdapter.this.nativeBannerAd.setAdListener(new NativeAdListener() {
                            @Override
                            public final void onAdLoaded(Ad loadedAd) {
                                Tracer.stopTrace(FacebooknativeBannerAdapter.this.asyncRequestId);
                                HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        if (Logger.isDebugBuild()) {
                                            Logger.infoTagged("FacebooknativeBannerAdapter", "onAdLoaded(), ad = " + loadedAd);
                                        }
                                        // A null ad, or a field already cleared, gives error code
                                        // 20 instead of an item.
                                        if (loadedAd == null || FacebooknativeBannerAdapter.this.nativeBannerAd == null) {
                                            Logger.infoTagged("FacebooknativeBannerAdapter", "onAdLoaded(), Load Success, But The ad is Null, Return!");
                                            FacebooknativeBannerAdapter.this.notifyFailed(AdErrors.errorFromCode(20));
                                            return;
                                        }
                                        Logger.infoTagged("FacebooknativeBannerAdapter", "onAdLoaded(), Load Success, Facebook!");
                                        FacebookNativeBannerAd bannerItem = new FacebookNativeBannerAd(FacebooknativeBannerAdapter.this.adConfig, FacebooknativeBannerAdapter.this.nativeBannerAd);
                                        List<AbstractAd> items = new ArrayList<>();
                                        items.add(bannerItem);
                                        // Ownership passes to the item here, so cancel() will not
                                        // destroy an ad that is in use.
                                        FacebooknativeBannerAdapter.this.nativeBannerAd = null;
                                        FacebooknativeBannerAdapter.this.notifySuccess(items);
                                    }
                                });

                            }

                            @Override
                            public final void onError(Ad ad, AdError e) {
                                Tracer.stopTrace(FacebooknativeBannerAdapter.this.asyncRequestId);
                                // The failure is reported without posting to the main handler,
                                // keyed by the "Facebook Native" label and the SDK message.
                                FacebooknativeBannerAdapter.this.notifyFailed(AdErrors.createKeyedError("Facebook Native", e.getErrorMessage()));
                            }

                            @Override
                            public final void onAdClicked(Ad ad) {
                            }

                            @Override
                            public final void onLoggingImpression(Ad ad) {
                            }

                            @Override
                            public final void onMediaDownloaded(Ad ad) {

                            }
                        });
                        FacebooknativeBannerAdapter.this.logRequest();
                        // The trace starts before loadAd() so that onAdLoaded or onError can stop
                        // it.
                        FacebooknativeBannerAdapter.this.asyncRequestId = Tracer.startTrace("adapter_request_async", "vendor", "FACEBOOKBNATIVEBANNER");
                        FacebooknativeBannerAdapter.this.nativeBannerAd.loadAd();
                    } catch (Exception e) {
                        // An exception from building the ad, attaching the listener or calling
                        // loadAd() becomes error 9 carrying the stack trace.
                        FacebooknativeBannerAdapter.this.notifyFailed(AdErrors.createError(9, "Unexpected exception " + Log.getStackTraceString(e)));
                    }
                }
            });
        }
    }

    @Override
    public final void cancel() {
        super.cancel();
        // The ad is destroyed on the main handler, where it was created; the field is not cleared
        // here.
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (FacebooknativeBannerAdapter.this.nativeBannerAd != null) {
                    FacebooknativeBannerAdapter.this.nativeBannerAd .destroy();
                }
            }
        });
    }

}
