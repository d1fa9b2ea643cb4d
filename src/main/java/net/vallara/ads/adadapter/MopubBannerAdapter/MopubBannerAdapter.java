/*
 * Loads one MoPub banner for an express-ad request and reports it to the base adapter wrapped in a
 * MopubBannerAd. doLoad checks for an ad unit id, hands off to the first child adapter when any
 * exist, and asks AdLoadChecker for permission. It then posts a runnable to the shared main
 * handler that builds a MoPubView, starts a trace and calls loadAd. The banner listener stops that
 * trace and reports success or failure. The mopubView field is created, handed off and destroyed
 * only inside runnables posted to that main handler, which orders a late load result against
 * cancel's teardown.
 */
package net.vallara.ads.adadapter.MopubBannerAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.galbevio.emoji.AbstractAd;
import com.galbevio.emoji.AdAdapter;
import com.galbevio.emoji.AdErrors;
import com.galbevio.emoji.AdLoadChecker;
import com.galbevio.emoji.AdRequest;
import com.galbevio.emoji.ConfigStringHelper;
import com.galbevio.emoji.ExpressAdConfig;
import com.galbevio.emoji.Tracer;
import com.galbevio.emoji.GdprFlagReset;
import com.galbevio.emoji.Logger;
import com.galbevio.emoji.HandlerHub;
import com.galbevio.emoji.MopubBannerAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.AcbExpressAdapter;

public class MopubBannerAdapter extends AcbExpressAdapter {
    private static final String TAG = "MopubBannerAdapter";

    /**
     * Pending banner view: set when doLoad's runnable builds it, cleared when it is handed to
     * MopubBannerAd or destroyed by cancel; a failed load leaves it set.
     */
    MoPubView mopubView;
    /**
     * Child adapters: when non-empty, doLoad reloads the first one instead of building a view, and
     * cancel cancels each of them.
     */
    public List<AdAdapter> ads;
    /**
     * Handle from Tracer.startTrace, kept so whichever listener callback fires can stop the same
     * trace.
     */
    String requestId;

    public MopubBannerAdapter(Context paramContext, AdRequest paramAdRequest) {
        super(paramContext, paramAdRequest);
        // The request is cast to ExpressAdConfig here, so any other AdRequest type throws
        // ClassCastException during construction.
        GdprFlagReset.attach(paramContext, (ExpressAdConfig) paramAdRequest, this);
    }

    /**
     * Returns false and logs an error on API levels below 16 (Jelly Bean), and true otherwise; the
     * context is not read.
     */
    public static boolean initSDK(Context ctx) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            Logger.errorTagged(TAG, "Failed to Create Ad, The Android version wasn't supported! Mopub support version is 16");
            return false;
        }
        return true;
    }

    public static void initializeSDK(Application application, Runnable runnable) {
        GdprFlagReset.initialize(application, runnable, HandlerHub.InstanceHolder.getInstance().mainHandler);
    }

    @Override
    public final boolean canStartLoading() {
        return GdprFlagReset.isInitialized();
    }

    @Override
    public final void init() {
        this.adConfig.setCacheTimes(3600, 20, 5);
    }

    @Override
    public final void doLoad() {
        // Without an ad unit id there is nothing to request; only ids[0] is used below.
        if (this.adConfig.ids.length <= 0) {
            Logger.errorTagged(TAG, "onLoad() must have plamentId");
            notifyFailed(AdErrors.errorFromCode(15));
            return;
        }
        if (hasAds()) {
            if (ads.size() > 0) {
                ads.get(0).load2();
            } else {
                notifyFailed(AdErrors.errorFromCode(17));
            }
            return;
        }

        // AdLoadChecker can veto the load for this context and ad type before any main-thread work
        // is queued.
        if (!AdLoadChecker.canLoad(context, adConfig.adType)) {
            notifyFailed(AdErrors.errorFromCode(14));
            return;
        }
        // Everything from here runs later on the main handler, so doLoad returns before the view
        // exists or any request is made.
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    mopubView = new MoPubView(context);
                    mopubView.setAdUnitId(adConfig.ids[0]);
                    // With autorefresh off, the view fetches a banner only when loadAd is called.
                    mopubView.setAutorefreshEnabled(false);
                    // Keywords for this placement come from ConfigStringHelper and are applied
                    // only when non-empty.
                    String str = ConfigStringHelper.get(adConfig.placement);
                    if (!TextUtils.isEmpty(str)) {
                        Logger.infoTagged("MopubBanner", "keywords" + str);
                        mopubView.setKeywords(str);
                    }
                    logRequest();
                    requestId = Tracer.startTrace("adapter_request_async", "vendor", "MOPUBBANNER" );
                    mopubView.loadAd();
                } catch (Throwable t) {
                    notifyFailed(AdErrors.createError(9, "Unexpected exception " + Log.getStackTraceString(t)));
                    return;
                }
                mopubView.setBannerAdListener(new MoPubView.BannerAdListener() {
                    @Override
                    public void onBannerExpanded(MoPubView moPubView) {

                    }

                    @Override
                    public void onBannerCollapsed(MoPubView moPubView) {

                    }

                    @Override
                    public void onBannerLoaded(MoPubView moPubView) {
                        Tracer.stopTrace(requestId );
                        // Reposting onto the main handler orders this check after any teardown
                        // that cancel has already posted; if that teardown ran first, mopubView is
                        // null and the load is reported as failed.
                        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mopubView != null) {
                                    List<AbstractAd> ads = new ArrayList<>();
                                    ads.add(new MopubBannerAd(adConfig, mopubView));
                                    // Clearing the field passes the view to MopubBannerAd, so a
                                    // later cancel will not destroy the banner it now holds.
                                    mopubView = null;
                                    notifySuccess(ads);
                                } else {
                                    notifyFailed(AdErrors.createError(0, "Already cancelled, MoPubView is null"));
                                }
                            }
                        });
                    }

                    @Override
                    public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
                        Tracer.stopTrace(requestId );
                        // The error is keyed by the ad type name and carries the MoPub error code
                        // as text.
                        notifyFailed(AdErrors.createKeyedError(adConfig.adType.name, moPubErrorCode.toString()));
                    }

                    @Override
                    public void onBannerClicked(MoPubView moPubView) {

                    }
                });
            }
        });
    }

    @Override
    public final void cancel() {
        for (int i = 0; ads != null && i < ads.size(); i++) {
            ads.get(i).cancel();
        }
        // The teardown runs on the main handler, where the view is created and handed off; the
        // listener is removed before destroy so no later callback reaches this adapter.
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (MopubBannerAdapter.this.mopubView != null) {
                    MopubBannerAdapter.this.mopubView.setBannerAdListener(null);
                    MopubBannerAdapter.this.mopubView.destroy();
                    MopubBannerAdapter.this.mopubView = null;
                }
            }
        });
        super.cancel();
    }

    public final boolean hasAds() {
        return this.ads != null && !this.ads.isEmpty();
    }
}
