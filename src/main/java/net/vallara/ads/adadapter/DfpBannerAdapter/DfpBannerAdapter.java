/*
 * Loads a DFP banner either through its own DfpAdView or by handing the load to bidding child
 * adapters attached in the constructor. doLoad checks the ids, takes the child path when children
 * exist, otherwise asks AdLoadChecker, then on the main handler builds the view and its request
 * and starts the load. The listener stops the trace and posts notifyFailed or notifySuccess back
 * to the main handler; success wraps the view in an AdmobBanner. The adView field is shared by the
 * load, the listener and cancel, and all three touch it on the main handler.
 */
package net.vallara.ads.adadapter.DfpBannerAdapter;

import com.galbevio.emoji.HandlerHub;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.galbevio.emoji.AdAdapter;
import com.galbevio.emoji.AbstractAd;
import com.galbevio.emoji.AdError2;
import com.galbevio.emoji.AdErrors;
import com.galbevio.emoji.AdLoadChecker;
import com.galbevio.emoji.AdsManager;
import com.galbevio.emoji.AdRequest;
import com.galbevio.emoji.AdStateListener;
import com.galbevio.emoji.AdmobBanner;
import com.galbevio.emoji.BannerSize;
import com.galbevio.emoji.BaseAdView;
import com.galbevio.emoji.DfpAdRequest;
import com.galbevio.emoji.DfpAdView;
import com.galbevio.emoji.ExpressAdConfig;
import com.galbevio.emoji.GoogleAdCommon;
import com.galbevio.emoji.Logger;
import com.galbevio.emoji.Tracer;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.AcbExpressAdapter;

public class DfpBannerAdapter extends AcbExpressAdapter {
    private static final String LOG_TAG = "DfpBannerAdapter";

    /**
     * Static flag set by markInitialized; in initSDK it only matters together with
     * GoogleAdCommon.IS_HUAWEI.
     */
    private static boolean initialized;

    /**
     * When non-empty, doLoad hands loading to the first entry instead of building its own view.
     */
    public List<AdAdapter> childAdapters;

    DfpAdView adView;
    /**
     * Trace id from Tracer.startTrace, stopped by either listener callback.
     */
    String requestId;

    public static void markInitialized() {
        initialized = true;
    }

    public static boolean initSDK(Context context)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
            Logger.error("Failed to Create Ad, The Android version wasn't supported! DFPBanner support version is "
                            + Build.VERSION_CODES.ICE_CREAM_SANDWICH);
            return false;
        }

        // Once marked initialized, Huawei devices on Android N or later are reported as
        // unsupported.
        if (initialized && GoogleAdCommon.IS_HUAWEI ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return false;
            }
        }

        // A missing class raises NoClassDefFoundError here, which turns into false rather than a
        // crash later.
        try {
            DfpAdView.class.getName();
            BaseAdView.class.getName();
        } catch (NoClassDefFoundError e) {
            return false;
        }

        return true;
    }

    public static void initializeSDK(Application app, Runnable finishCallback) {
        GoogleAdCommon.initialize(app, finishCallback, HandlerHub.InstanceHolder.getInstance().mainHandler);
    }

    public DfpBannerAdapter(Context context, AdRequest adConfig) {
        super(context, adConfig);

        // The cast requires the config to be an ExpressAdConfig; doLoad casts it the same way to
        // read the size.
        GoogleAdCommon.attachBidAdapters(context, (ExpressAdConfig) adConfig, this);
    }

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
        // With no ids there is no ad unit to set, so the load fails with code 15.
        if (adConfig.ids.length <= 0) {
            Logger.errorTagged(DfpBannerAdapter.class.getName(), getClass().getSimpleName() + " Adapter onLoad() must have plamentId");
            notifyFailed(AdErrors.errorFromCode(15));
            return;
        }

        if (hasChildAdapters()) {
            if (childAdapters.size() > 0) {
                // Only the first child is started; its outcome comes back through onBidLoaded or
                // onBidFailed.
                childAdapters.get(0).load2();
            } else {
                notifyFailed(AdErrors.errorFromCode(17));
            }
            return;
        }

        // Loader refusal fails with code 14 before any view is created.
        if (!AdLoadChecker.canLoad(context, adConfig.adType)) {
            notifyFailed(AdErrors.errorFromCode(14));
            return;
        }

        // View creation and the request run on the main handler; any Throwable in the block fails
        // the load with code 9.
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    adView = new DfpAdView(context);
                    adView.setAdUnitId(adConfig.ids[0]);

                    ExpressAdConfig eac = (ExpressAdConfig)adConfig;
                    // The banner size comes from the express config's width and height.
                    adView.setAdSizes(new BannerSize(eac.getSize().width, eac.getSize().height));
                    adView.setAdListener(new AdStateListener() {
                        @Override
                        public void onAdFailedToLoad(final int errorCode) {
                            super.onAdFailedToLoad(errorCode);

                            // The trace is stopped before the result is posted, on failure as on
                            // success.
                            Tracer.stopTrace(requestId);

                            HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyFailed(AdErrors.createSdkError("Dfp Banner", errorCode));
                                }
                            });
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();

                            Tracer.stopTrace(requestId);

                            HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A null adView here means cancel already destroyed the view,
                                    // so the load fails with code 0 instead of delivering.
                                    if (adView != null) {
                                        List list = new ArrayList<>();
                                        list.add(new AdmobBanner(adConfig, adView));
                                        // Clearing the field hands the view to the AdmobBanner, so
                                        // a later cancel does not destroy a delivered ad.
                                        adView = null;
                                        notifySuccess(list);
                                    } else {
                                        notifyFailed(AdErrors.createError(0, "Already cancelled, PublisherAdView is null"));
                                    }
                                }
                            });
                        }
                    });

                    DfpAdRequest.Builder requestBuilder = new DfpAdRequest.Builder();
                    // Without consent only non-personalized ads are requested
                    if (!AdsManager.AdsManagerHolder.getInstance().isConsentGranted()) {
                        Bundle extras = new Bundle();
                        extras.putString("npa", "1");
                        requestBuilder.addNetworkExtras(AdMobAdapter.class, extras);
                    }

                    // A content URL is added only when it is non-empty.
                    if (!TextUtils.isEmpty(adConfig.contentUrl)) {
                        requestBuilder.setContentUrl(adConfig.contentUrl);
                    }

                    // Only in debug builds, and only when a non-empty second id is configured,
                    // test devices are added.
                    if (Logger.isDebugBuild()) {
                        if (adConfig.ids.length > 1) {
                            String deviceId = adConfig.ids[1];
                            if (!TextUtils.isEmpty(deviceId)) {
                                requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(deviceId);
                            }
                        }
                    }

                    // Called after the listener and sizes are set and before the request goes out.
                    prepareAdView();

                    requestId = Tracer.startTrace("adapter_request_async", "vendor", "DFPBANNER");

                    // The load goes through the view's delegate with the built request's params.
                    DfpAdView view = adView;
                    DfpAdRequest request = requestBuilder.build();
                    view.delegate.loadAd(request.params);
                } catch (Throwable e) {
                    notifyFailed(AdErrors.createError(9, e.toString()));
                }
            }
        });
    }

    @Override
    public final void cancel() {
        // Children are cancelled first; the loop also tolerates a null list.
        for (int i = 0; childAdapters != null && i < childAdapters.size(); i++) {
            childAdapters.get(i).cancel();
        }

        // Destroying on the main handler keeps it on the same thread as creation, and clearing the
        // listener stops late callbacks.
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    adView.delegate.destroy();
                    adView.setAdListener(null);
                    adView = null;
                }
            }
        });

        // Base cancel runs right away, before the posted view teardown.
        super.cancel();
    }

    public final boolean hasChildAdapters() {
        return childAdapters != null && !childAdapters.isEmpty();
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
