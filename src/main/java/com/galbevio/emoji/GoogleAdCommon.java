/*
 * Initializes the Google Mobile Ads SDK at most once on a worker handler, keeps the app-wide mute
 * state in step with it, and wires bidding child adapters into a DFP banner or interstitial
 * adapter. initialize reads an app id from ad config, calls the SDK, then applies the stored mute
 * flag. setMuted reaches the SDK only once isInitialized is true and otherwise leaves the value
 * for initialize to apply. On devices counted as Huawei, initialization waits for consent, and
 * isInitialized reports true until then.
 */
package com.galbevio.emoji;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.internal.ads.zzzc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.vallara.ads.adadapter.DfpBannerAdapter.DfpBannerAdapter;
import net.vallara.ads.adadapter.DfpInterstitialAdapter.DfpInterstitialAdapter;

public final class GoogleAdCommon
{
    /**
     * Written inside the posted runnable on the worker thread and read there without the class
     * lock; volatile makes that write visible to the synchronized readers. A failed SDK call
     * leaves it false, so a later initialize retries.
     */
    private static volatile boolean initialized;
    // Huawei devices only initialize Google ads once consent has been granted
    public static final boolean IS_HUAWEI = "Huawei".equalsIgnoreCase(Build.BRAND)
            || !"Google".equalsIgnoreCase(Build.BRAND) && "Huawei".equalsIgnoreCase(Build.MANUFACTURER);
    /**
     * Starts true, so the first successful initialize mutes the SDK with volume 0 unless
     * setMuted(false) ran earlier.
     */
    private static volatile boolean muted = true;
    
    /**
     * When already initialized, or on a Huawei device without consent, nothing is scheduled and
     * the callback runs at once on the calling thread; otherwise it is posted back to that thread
     * after the worker step, whether the SDK call succeeded, failed or was skipped.
     */
    public static synchronized void initialize(final Application app, final Runnable callback, final Handler workHandler) {
        if (!GoogleAdCommon.initialized && (AdsManager.AdsManagerHolder.getInstance().isConsentGranted() || !GoogleAdCommon.IS_HUAWEI)) {
            // Bound to the calling thread's Looper, so the callback comes back on the thread that
            // called initialize; that thread must have a Looper or construction throws.
            final Handler handler = new Handler();
            workHandler.post(new Runnable() {
                @Override
                public final void run() {
                    // Checked again because only the worker sets the flag, so several calls can
                    // each post a runnable before the first finishes; later ones just deliver
                    // their callback.
                    if (GoogleAdCommon.initialized) {
                        if (callback != null) {
                            handler.post(callback);
                        }
                        return;
                    }
                    // The first non-empty app id among native, banner, interstitial and rewarded
                    // video entries wins; an empty native entry and a set banner entry yields the
                    // banner id.
                    String trimmedString = AdsConfig.getTrimmedString("", new String[] { "adAdapter", "admobnative", "appid" });
                    if (TextUtils.isEmpty(trimmedString)) {
                        trimmedString = AdsConfig.getTrimmedString("", new String[] { "adAdapter", "admobbanner", "appid" });
                    }
                    if (TextUtils.isEmpty(trimmedString)) {
                        trimmedString = AdsConfig.getTrimmedString("", new String[] { "adAdapter", "admobinterstitial", "appid" });
                    }
                    if (TextUtils.isEmpty(trimmedString)) {
                        trimmedString = AdsConfig.getTrimmedString("", new String[] { "adAdapter", "admobrewardedvideo", "appid" });
                    }
                    if (!TextUtils.isEmpty(trimmedString)) {
                        try {
                            Logger.debugTagged("GoogleAdCommon", "MobileAds initialize");
                            final long currentTimeMillis = System.currentTimeMillis();
                            final String startTrace = Tracer.startTrace("adapter_init", "vendor", "GOOGLE");
                            try {
                                final Context applicationContext = app.getApplicationContext();
                                zzzc.zzqq().zza(applicationContext, trimmedString, null);
                            }
                            finally {
                                Tracer.stopTrace(startTrace);
                            }
                            Logger.debugTagged("GoogleAdCommon", "initialize use time:" + (System.currentTimeMillis() - currentTimeMillis));
                            GoogleAdCommon.initialized = true;
                            zzzc.zzqq().setAppMuted(GoogleAdCommon.muted);
                            zzzc.zzqq().setAppVolume(GoogleAdCommon.muted ? 0.0f : 1.0f);
                        }
                        catch (Throwable e) {
                            // The catch leaves initialized false, and the callback below is still
                            // posted.
                            Logger.infoTagged("GoogleAdCommon", "init exception:  " + Log.getStackTraceString(e));
                        }
                    }
                    else {
                        // With no app id in any of the four entries the SDK is never called, yet
                        // later calls now skip straight to their callback.
                        GoogleAdCommon.initialized = true;
                    }
                    if (callback != null) {
                        handler.post(callback);
                    }
                }
            });
        }
        else if (callback != null) {
            callback.run();
        }
    }
    
    /**
     * adAdapter must be a DfpInterstitialAdapter or a DfpBannerAdapter, since each
     * non-interstitial branch casts to DfpBannerAdapter unchecked. Each biddingIds entry becomes
     * its own request and adapter.
     */
    public static void attachBidAdapters(final Context context, final AdRequest expressAdConfig, final AdAdapter adAdapter) {
        final List<AdAdapter> list = new ArrayList<>();
        final List list2 = MapValues.getList(expressAdConfig.rawData, "biddingIds");
        if (list2 != null && list2.size() > 0) {
            for (int i = 0; i < list2.size(); i++) {
                // Each entry is changed in place: its biddingIds key becomes DFP and the parent's
                // first id is appended to its ids list before the child request is built.
                final Map map = (Map) list2.get(i);
                map.put("biddingIds", "DFP");
                ((List)map.get("ids")).add(expressAdConfig.ids[0]);
                final AdRequest bidRequest = ExpressAdConfig.create(map, expressAdConfig.placement, expressAdConfig.bidInfo);
                bidRequest.callback = expressAdConfig.callback;
                final AdAdapter adapter = AdAdapter.createAdapter(context, bidRequest);
                if (adapter != null) {
                    adapter.loadCallback = new AdAdapter.LoadCallback() {
                        @Override
                        public final void onResult(final List<AbstractAd> list, final AdError2 adError2) {
                            // Success needs a non-null list and no error; a null list with a null
                            // error still goes to onBidFailed with null.
                            if (list != null && adError2 == null) {
                                if (adAdapter instanceof DfpInterstitialAdapter) {
                                    ((DfpInterstitialAdapter)adAdapter).onBidLoaded(list);
                                }
                                else {
                                    ((DfpBannerAdapter)adAdapter).onBidLoaded(list);
                                }
                            }
                            else if (adAdapter instanceof DfpInterstitialAdapter) {
                                ((DfpInterstitialAdapter)adAdapter).onBidFailed(adError2);
                            }
                            else {
                                ((DfpBannerAdapter)adAdapter).onBidFailed(adError2);
                            }
                        }
                    };
                    list.add(adapter);
                }
                else {
                    Logger.errorTagged("GoogleAdCommon", bidRequest.adType.name + " create failed!");
                }
            }
        }
        // The parent's list is replaced even when empty, as when the config has no biddingIds.
        final StringBuilder builder = new StringBuilder("hasBidVendorAdapter: ");
        if (adAdapter instanceof DfpInterstitialAdapter) {
            ((DfpInterstitialAdapter)adAdapter).ads = list;
            builder.append(((DfpInterstitialAdapter)adAdapter).hasAds());
        }
        else {
            ((DfpBannerAdapter)adAdapter).childAdapters = list;
            builder.append(((DfpBannerAdapter)adAdapter).hasChildAdapters());
        }
        Logger.errorTagged("GoogleAdCommon", builder.toString());
    }
    
    /**
     * The value is always stored; the SDK hears of it only when initialized and changed.
     */
    public static synchronized void setMuted(final boolean muted) {
        if (isInitialized() && GoogleAdCommon.muted != muted) {
            Logger.debugTagged("GoogleAdCommon", "is muted" + muted);
            zzzc.zzqq().setAppVolume(muted ? 0.0f : 1.0f);
            zzzc.zzqq().setAppMuted(muted);
        }
        GoogleAdCommon.muted = muted;
    }
    
    public static synchronized boolean isInitialized() {
        // A Huawei device without consent reports true although the SDK was skipped, so callers
        // proceed instead of waiting.
        if (!AdsManager.AdsManagerHolder.getInstance().isConsentGranted() && GoogleAdCommon.IS_HUAWEI) {
            return true;
        }
        return GoogleAdCommon.initialized;
    }
}
