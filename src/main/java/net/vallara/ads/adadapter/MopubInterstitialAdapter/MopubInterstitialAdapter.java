/*
 * Loads one MoPub interstitial for an ad request and reports it to the base adapter wrapped in a
 * MopubInterstitialAd. doLoad checks for an ad unit id, reloads the first child adapter when any
 * exist, and asks AdLoadChecker for permission. It then posts a runnable to the shared main
 * handler that builds the MoPubInterstitial, attaches its listener, starts a trace and calls load.
 * The listener stops the trace and reports either a wrapped ad or a keyed error. cancel cancels
 * the child adapters and posts destruction of any interstitial still pending in the shared
 * mopubInterstitial field.
 */
package net.vallara.ads.adadapter.MopubInterstitialAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.galbevio.emoji.AbstractAd;
import com.galbevio.emoji.AdAdapter;
import com.galbevio.emoji.AdErrors;
import com.galbevio.emoji.AdLoadChecker;
import com.galbevio.emoji.AdRequest;
import com.galbevio.emoji.ExpressAdConfig;
import com.galbevio.emoji.Tracer;
import com.galbevio.emoji.GdprFlagReset;
import com.galbevio.emoji.Logger;
import com.galbevio.emoji.HandlerHub;
import com.galbevio.emoji.MopubInterstitialAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.AcbInterstitialAdapter;

public class MopubInterstitialAdapter extends AcbInterstitialAdapter {
    /**
     * Pending interstitial: set when doLoad's runnable builds it, cleared on a successful load or
     * by cancel's teardown; a failed load leaves it set.
     */
    MoPubInterstitial mopubInterstitial;
    /**
     * Child adapters: when non-empty, doLoad reloads the first one instead of building an
     * interstitial, and cancel cancels each of them.
     */
    public List<AdAdapter> ads;
    /**
     * Handle from Tracer.startTrace, shared so either load callback stops the trace begun for that
     * load.
     */
    String requestId;

    public MopubInterstitialAdapter(Context paramContext, AdRequest paramAdRequest) {
        super(paramContext, paramAdRequest);
        GdprFlagReset.attach(paramContext, paramAdRequest, this);
    }

    /**
     * Returns false and logs an error on API levels below 16 (Jelly Bean), and true otherwise; the
     * context is not read.
     */
    public static boolean initSDK(Context ctx) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            Logger.error("Failed to Create Ad, The Android version wasn't supported! MoPub Interstitial support version is 16");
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
        this.adConfig.setCacheTimes(3600, 4, 1);
    }

    @Override
    public final void doLoad() {
        // An empty id array fails at once; only ids[0] is used when building the interstitial.
        if (this.adConfig.ids.length <= 0) {
            Logger.error("MoPub adapter must have PlamentId");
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

        // AdLoadChecker can veto the load for this context and ad type before anything is posted.
        if (!AdLoadChecker.canLoad(context, adConfig.adType)) {
            notifyFailed(AdErrors.errorFromCode(14));
            return;
        }
        // Construction and loading happen later on the main handler, so doLoad returns before any
        // request is made.
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    // The listener is attached before load is called, so every callback from this
                    // load reaches it.
                    mopubInterstitial = new MoPubInterstitial(context, adConfig.ids[0]);
                    mopubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                        @Override
                        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                            Tracer.stopTrace(requestId );
                            // Logs which thread delivered the callback; unlike the banner adapter,
                            // success is handled here directly, not reposted to the main handler.
                            Logger.debugTagged("MopubInterstitialAdapter", "onInterstitialLoaded is in = " + Thread.currentThread().getName());
                            if (Logger.isDebugBuild()) {
                                Logger.infoTagged("MopubInterstitialAdapter", "onInterstitialLoaded(), ad = " + interstitial);
                            }
                            // A null interstitial is turned into a failure, so notifySuccess never
                            // receives a wrapper around null.
                            if (interstitial == null) {
                                Logger.infoTagged("MopubInterstitialAdapter", "onInterstitialLoaded(), Load Success, But The ad is Null, Return!");
                                notifyFailed(AdErrors.createKeyedError("Mopub Interstitial", "MoPub ad is null"));
                                return;
                            }
                            Logger.infoTagged("MopubInterstitialAdapter", "onInterstitialLoaded(), Load Success, MoPub!");
                            // Clearing the field passes ownership to the wrapper, so a later
                            // cancel will not destroy the ad it holds.
                            mopubInterstitial = null;
                            MopubInterstitialAd adWrapper = new MopubInterstitialAd(adConfig, interstitial);
                            List<AbstractAd> list = new ArrayList<>();
                            list.add(adWrapper);
                            notifySuccess(list);
                        }

                        @Override
                        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                            Tracer.stopTrace(requestId );
                            // A null error code still yields a message, so the keyed error never
                            // carries null text.
                            String str = "Unknown error";
                            if (errorCode != null) {
                                str = errorCode.toString();
                            }
                            Logger.infoTagged("MopubInterstitialAdapter", "onInterstitialFailed(), Load failed, MoPub! " + str);
                            notifyFailed(AdErrors.createKeyedError(adConfig.adType.name, str));
                        }

                        // Show, click and dismiss events are ignored here, so this adapter reports
                        // only load results.
                        @Override
                        public void onInterstitialShown(MoPubInterstitial interstitial) {
                            // Do nothing.
                        }

                        @Override
                        public void onInterstitialClicked(MoPubInterstitial interstitial) {
                            // Do nothing.
                        }

                        @Override
                        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                            // Do nothing.
                        }
                    });
                    logRequest();
                    requestId = Tracer.startTrace("adapter_request_async", "vendor", "MOPUBINTERSTITIAL" );
                    mopubInterstitial.load();
                } catch (Throwable t) {
                    notifyFailed(AdErrors.createError(9, "Unexpected exception " + Log.getStackTraceString(t)));
                }
            }
        });
    }

    @Override
    public final void cancel() {
        // Child adapters are cancelled at once; the null test in the loop condition covers an
        // unset list.
        for (int i = 0; ads != null && i < ads.size(); i++) {
            ads.get(i).cancel();
        }
        // Teardown runs on the main handler; removing the listener before destroy keeps late
        // callbacks from reaching this adapter.
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (MopubInterstitialAdapter.this.mopubInterstitial != null) {
                    MopubInterstitialAdapter.this.mopubInterstitial.setInterstitialAdListener(null);
                    MopubInterstitialAdapter.this.mopubInterstitial.destroy();
                    MopubInterstitialAdapter.this.mopubInterstitial = null;
                }
            }
        });
        // The base cancel runs right away, before the posted teardown has executed.
        super.cancel();
    }

    public final boolean hasAds() {
        return this.ads != null && !this.ads.isEmpty();
    }
}
