/*
 * Runs InMobi banner loads through one shared manager: doInitialize starts the SDK through
 * InmobiAdCommon, and loadAd2 builds a banner view for a placement id, wraps it in an inflated
 * container sized from the request, and stores the container under that id. Banner events go to
 * the base class under the same id, and InmobiBannerAd later fetches the container by id for
 * display. releaseAd drops the stored container.
 */
package com.galbevio.emoji;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import net.vallara.ads.adadapter.InmobiBannerAdapter.InmobiBannerAdapter;

public class InmobiBannerManager extends SingleInstanceAdapterManager
{
    protected static String interstitialAdName;
    private static InmobiBannerManager instance;
    /**
     * Set by doInitialize; toPixels and loadAd2 both use it, so doInitialize must run before any
     * load.
     */
    private Context context;
    /**
     * One container per placement id; a second load for the same id replaces the first entry.
     */
    Map<String, RelativeLayout> layouts;
    
    static {
        InmobiBannerManager.interstitialAdName = "inmobiInterstitialAd";
    }
    
    private InmobiBannerManager() {
        this.layouts = new HashMap<String, RelativeLayout>();
    }
    
    private int toPixels(final int n) {
        // Converts dp to pixels, rounding to nearest: 50 dp at density 2.75 is 137.5, which rounds
        // to 138.
        return Math.round(n * this.context.getResources().getDisplayMetrics().density);
    }
    
    public static InmobiBannerManager getInstance() {
        if (InmobiBannerManager.instance == null) {
            synchronized (InmobiBannerManager.class) {
                // The second check under the lock keeps two racing first calls from each making an
                // instance.
                if (InmobiBannerManager.instance == null) {
                    InmobiBannerManager.instance = new InmobiBannerManager();
                }
            }
        }
        return InmobiBannerManager.instance;
    }
    
    @Override
    public final void doInitialize(final Application application, final Handler handler, final Runnable runnable) {
        this.context = application.getApplicationContext();
        InmobiAdCommon.initialize(application, new Runnable() {
            @Override
            public final void run() {
                // Checked because InmobiAdCommon posts this callback even when its init threw.
                if (InmobiAdCommon.isInitialized()) {
                    InmobiBannerManager.this.onInitSuccess(handler, runnable);
                    return;
                }
                InmobiBannerManager.this.onInitFailed(handler, runnable);
            }
        }, handler);
    }
    
    @Override
    public final void prepareAd(final String s) {
    }
    
    @Override
    public final void loadAd2(final String s, final AdFactory adFactory) {
        final AdRequest adRequest = ((InmobiBannerAdapter)adFactory).adConfig;
        AdError2 adError2;
        // When the checker refuses this ad type, the load fails with error code 14 without
        // touching the SDK.
        if (AdLoadChecker.canLoad(AppContexts.getContext(), adRequest.adType)) {
            try {
                // The id string is trimmed and parsed as a long; a non-numeric id throws here and
                // the catch below turns it into a load failure carrying the parse message.
                final InmobiBannerView bannerView = new InmobiBannerView(this.context, Long.parseLong(s.trim()));
                final ExpressAdConfig expressAdConfig = (ExpressAdConfig)((InmobiBannerAdapter)adFactory).adConfig;
                final RelativeLayout relativeLayout = ((ViewGroup)LayoutInflater.from(this.context).inflate(R2.Layout2.item_inmobi_ad, null)).findViewById(R2.Id.inmobi_ad_layout);
                // Width and height come from the request size in dp and are converted with the
                // display density.
                final int pixels = this.toPixels(expressAdConfig.getSize().width);
                final int pixels2 = this.toPixels(expressAdConfig.getSize().height);
                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(pixels, pixels2);
                layoutParams.addRule(12);
                layoutParams.addRule(14);
                bannerView.setLayoutParams(layoutParams);
                // A one-element array lets the listener, created first, read the trace key
                // assigned afterwards, since captured locals cannot be reassigned.
                final String[] traceKey = new String[1];
                bannerView.setListener(new InmobiBannerView.BannerListener() {
                    @Override
                    public final void onAdLoadSucceeded() {
                        Tracer.stopTrace(traceKey[0]);
                        Logger.debugTagged("AcbInmobiBannerManager", "=onAdLoadSucceeded");
                        InmobiBannerManager.this.onAdLoaded(s);
                    }
                    
                    @Override
                    public final void onAdLoadFailed(final InmobiRequestStatus status) {
                        Tracer.stopTrace(traceKey[0]);
                        Logger.debugTagged("AcbInmobiBannerManager", "=onAdLoadFailed +" + status.message);
                        InmobiBannerManager.this.onLoadFailed(s, AdErrors.createKeyedError("InmobiBanner", status.message));
                    }
                    
                    @Override
                    public final void onAdDisplayed() {
                        Logger.debugTagged("AcbInmobiBannerManager", "=onAdDisplayed");
                        InmobiBannerManager.this.showAd(s);
                    }
                    
                    @Override
                    public final void onAdDismissed() {
                        Logger.debugTagged("AcbInmobiBannerManager", "=onAdDismissed");
                        InmobiBannerManager.this.closeAd(s);
                    }
                    
                    @Override
                    public final void onAdClicked() {
                        Logger.debugTagged("AcbInmobiBannerManager", "=onAdDisplayed");
                        InmobiBannerManager.this.clickAd(s);
                    }
                    
                    @Override
                    public final void onAdInteraction() {
                        Logger.debugTagged("AcbInmobiBannerManager", "=onAdInteraction");
                    }
                    
                    @Override
                    public final void onAdRewardActionCompleted() {
                        Logger.debugTagged("AcbInmobiBannerManager", "=onAdRewardActionCompleted");
                    }
                });
                // Stored before loading starts, so the container is already there when onAdLoaded
                // fires and InmobiBannerAd asks for it.
                this.layouts.put(s, relativeLayout);
                relativeLayout.addView(bannerView);
                bannerView.setEnableAutoRefresh(false);
                try {
                    ((AdAdapter)adFactory).logRequest();
                }
                catch (Throwable ignored) {
                    // request logging must not stop the load
                }
                // The request trace ends in onAdLoadSucceeded or onAdLoadFailed, or right away
                // below if the banner cannot load.
                traceKey[0] = Tracer.startTrace("adapter_request_async", "vendor", "INMOBIBANNER");
                // If the banner reports that it cannot load, nothing is requested and the load is
                // reported as failed.
                if (bannerView.isLoadable(false)) {
                    bannerView.load(false);
                } else {
                    Tracer.stopTrace(traceKey[0]);
                    this.onLoadFailed(s, AdErrors.createKeyedError("InmobiBanner", "banner not loadable"));
                }
                // Returns so the shared failure report at the end runs only for the checker and
                // exception paths.
                return;
            }
            catch (Throwable t) {
                // Any throwable during setup, such as the id parse, a failed inflate or a bad
                // cast, becomes a failure keyed InmobiBanner with its message.
                adError2 = AdErrors.createKeyedError("InmobiBanner", t.getMessage());
            }
        }
        else {
            adError2 = AdErrors.errorFromCode(14);
        }
        this.onLoadFailed(s, adError2);
    }
    
    @Override
    public final void releaseAd(final String s) {
        // Only the map entry goes; afterwards createView for this id returns null.
        this.layouts.remove(s);
    }
}
