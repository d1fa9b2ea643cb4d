/*
 * Loads one interstitial ad for an ad request, either by handing the load to the first child
 * adapter in ads when any exist or by building a bal object itself. On its own path it checks
 * adConfig.ids and AdLoadChecker, then on the mainHandler creates the bal with ids[0], attaches a
 * listener, builds the request from a baj.a builder and starts a Tracer trace whose id the
 * callbacks stop. On success the bal is wrapped in an AdmobInterstitial and passed to
 * notifySuccess, and failures go to notifyFailed. The interstitialAd field is shared by doLoad,
 * its callbacks and cancel, and it is only read or written inside runnables posted to the
 * mainHandler.
 */
package net.vallara.ads.adadapter.DfpInterstitialAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.galbevio.emoji.AbstractAd;
import com.galbevio.emoji.AdAdapter;
import com.galbevio.emoji.AdError2;
import com.galbevio.emoji.AdErrors;
import com.galbevio.emoji.AdLoadChecker;
import com.galbevio.emoji.AdRequest;
import com.galbevio.emoji.AdsManager;
import com.galbevio.emoji.AdmobInterstitial;
import com.galbevio.emoji.ExpressAdConfig;
import com.galbevio.emoji.Tracer;
import com.galbevio.emoji.Logger;
import com.galbevio.emoji.GoogleAdCommon;
import com.galbevio.emoji.HandlerHub;
import com.galbevio.emoji.azw;
import com.galbevio.emoji.baj;
import com.galbevio.emoji.bal;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.AcbInterstitialAdapter;

public class DfpInterstitialAdapter extends AcbInterstitialAdapter {
    private static final String TAG = DfpInterstitialAdapter.class.getSimpleName();

    /**
     * When true, initSDK refuses on Huawei devices running Android N or later.
     */
    private static boolean skipOnNougat = false;

    String requestId;
    /**
     * Child adapters: when this list is non-empty, doLoad delegates to its first entry and cancel
     * cancels every entry.
     */
    public List<AdAdapter> ads;
    /**
     * Ad being loaded. It is set and cleared on the mainHandler, and set to null once an
     * AdmobInterstitial takes it over or when cancel runs.
     */
    bal interstitialAd;

    public DfpInterstitialAdapter(Context context, AdRequest adfData) {
        super(context, adfData);
        GoogleAdCommon.attachBidAdapters(context, adfData, this);
    }

    /**
     * Returns false below API 14, false when the Huawei and Nougat skip applies, and false when
     * touching the bal or baj class throws an Error; otherwise it returns true.
     */
    public static boolean initSDK(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Logger.error("Failed to Create Ad, The Android version wasn't supported! DFPBanner support version is 14");
            return false;
        }
        if (skipOnNougat && GoogleAdCommon.IS_HUAWEI && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return false;
        }
        try {
            // Throws an Error when the ads SDK classes are missing.
            bal.class.getName();
            baj.class.getName();
            return true;
        } catch (Error e) {
            return false;
        }
    }

    public static void initializeSDK(Application context, Runnable success) {
        GoogleAdCommon.initialize(context, success, HandlerHub.InstanceHolder.getInstance().mainHandler);
    }

    /**
     * Loading is gated on GoogleAdCommon reporting initialization, which initializeSDK starts with
     * the mainHandler.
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
        // With no placement id there is nothing to request, so the load fails with code 15 before
        // anything is posted.
        if (adConfig.ids.length <= 0) {
            Logger.errorTagged(TAG, getClass().getSimpleName() + " Adapter onLoad() must have plamentId");
            notifyFailed(AdErrors.errorFromCode(15));
            return;
        }

        // When child adapters exist, no request is made here: only the first entry is loaded, and
        // the other entries are left untouched.
        if (hasAds()) {
            if (ads.size() > 0) {
                ads.get(0).load2();
            } else {
                notifyFailed(AdErrors.errorFromCode(17));
            }
            return ;
        }

        // AdLoadChecker can veto this ad type, which fails the load with code 14.
        if (!AdLoadChecker.canLoad(context, adConfig.adType)) {
            notifyFailed(AdErrors.errorFromCode(14));
            return;
        }
        // Everything that touches the bal object runs on the mainHandler, and doLoad itself
        // returns at once.
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {

                interstitialAd = new bal(context);
                interstitialAd.a.setAdUnitId(adConfig.ids[0]);
                interstitialAd.a(new azw() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Stops the trace through the requestId field, which a later doLoad would
                        // overwrite.
                        Tracer.stopTrace(requestId);
                        // Reposted to the mainHandler so that this read of interstitialAd is
                        // ordered with cancel, which clears the field there.
                        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The field is null when cancel's runnable has already cleared it,
                                // for example between the SDK callback and this runnable, and that
                                // case is reported as a failure with code 0.
                                if (interstitialAd != null) {
                                    List<AbstractAd> list = new ArrayList<AbstractAd>();
                                    // Detaching the adapter's listener and dropping the field
                                    // hands the loaded ad to the AdmobInterstitial in the list,
                                    // which listens to it from then on. The adapter stops
                                    // referencing it.
                                    interstitialAd.a(null);
                                    list.add(new AdmobInterstitial(adConfig, interstitialAd));
                                    interstitialAd = null;
                                    notifySuccess(list);
                                } else {
                                    notifyFailed(AdErrors.createError(0, "publisherInterstitialAd is null"));
                                }

                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(final int i) {
                        super.onAdFailedToLoad(i);
                        Tracer.stopTrace(requestId);
                        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The SDK code i is captured as final so that the posted runnable
                                // can build the error from the ad type name and that code.
                                notifyFailed(AdErrors.createSdkError(adConfig.adType.name, i));
                            }
                        });

                    }
                });

                baj.a builder = new baj.a();
                // Extras are added only when AdsManager reports no consent; with consent the
                // builder carries none.
                if(!AdsManager.AdsManagerHolder.getInstance().isConsentGranted()) {
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");
                    builder.a(AdMobAdapter.class, extras);
                }

               if (!TextUtils.isEmpty(adConfig.contentUrl)) {
                   builder.b(adConfig.contentUrl);
                }

               // Only debug builds add a fixed string and ids[1] to the builder, and only when ids
               // has a non-empty second entry. For ids = {"unitA"} nothing is added.
               if (Logger.isDebugBuild()) {
                    if (adConfig.ids.length > 1 && !TextUtils.isEmpty(adConfig.ids[1])) {
                        builder.a("B3EEABB8EE11C2BE770B684D95219ECB").a(adConfig.ids[1]);
                    }
                }

                // Any Exception or Error raised while logging, starting the trace or issuing the
                // request becomes code 9 with its text. requestId is set before the request so
                // that the callbacks can stop this trace.
                try {
                    logRequest();
                    DfpInterstitialAdapter.this.requestId = Tracer.startTrace("adapter_request_async", "vendor", "DFPINTERSTITIAL");
                    interstitialAd.a.zza(builder.a().a);
                } catch (Exception e) {
                    notifyFailed(AdErrors.createError(9, e.toString()));
                } catch (Error e) {
                    notifyFailed(AdErrors.createError(9, e.toString()));
                }
            }
        });
    }

    @Override
    public final void cancel() {
        // Cancels every child adapter first, then schedules clearing this adapter's own ad.
        if (ads != null) {
            for (int i = 0; i < ads.size(); i++) {
                AdAdapter adapter = ads.get(i);
                adapter.cancel();
            }
        }


        // Posted to the same mainHandler as the load runnable. Detaching the listener before
        // dropping the field keeps a late SDK callback from reaching this adapter.
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {
                    interstitialAd.a(null);
                    interstitialAd = null;
                }
            }
        });
        super.cancel();
    }

    /**
     * True only when ads is non-null and holds at least one entry.
     */
    public final boolean hasAds() {
        return DfpInterstitialAdapter.this.ads != null && !DfpInterstitialAdapter.this.ads.isEmpty();
    }

    /**
     * Result of a bidding child adapter (see GoogleAdCommon.attachBidAdapters): its ads or its
     * error become this adapter's.
     */
    public final void onBidLoaded(List<AbstractAd> ads) {
        notifySuccess(ads);
    }

    public final void onBidFailed(AdError2 error) {
        notifyFailed(error);
    }
}
