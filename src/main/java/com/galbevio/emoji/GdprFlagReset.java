package com.galbevio.emoji;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.mopub.common.MoPub;
import com.mopub.common.PersonalInfoManager;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.vallara.ads.adadapter.MopubBannerAdapter.MopubBannerAdapter;
import net.vallara.ads.adadapter.MopubInterstitialAdapter.MopubInterstitialAdapter;

/**
 * What the MoPub adapters share: starts the MoPub SDK at most once per process, attaches bidding
 * adapters to the MoPub banner and interstitial adapters, and resets MoPub's GDPR consent flag to
 * the app's consent (at start and whenever the consent changes).
 */
public final class GdprFlagReset {
    private static volatile boolean initialized;
    private static boolean initializing;
    private static final List<Runnable> pendingCallbacks = new ArrayList<>();

    /**
     * Call this on a thread with a Looper: the callback is posted back to it once the work on
     * workHandler finishes.
     */
    public static synchronized void initialize(final Application app, final Runnable callback, final Handler workHandler) {
        if (initialized) {
            if (callback != null) {
                callback.run();
            }
            return;
        }
        final Handler handler = new Handler();
        if (callback != null) {
            pendingCallbacks.add(new Runnable() {
                @Override
                public void run() {
                    handler.post(callback);
                }
            });
        }
        if (initializing) {
            return;
        }
        initializing = true;
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                String adUnitId = AdsConfig.getTrimmedString("", "adAdapter", "mopubbanner", "appid");
                if (TextUtils.isEmpty(adUnitId)) {
                    adUnitId = AdsConfig.getTrimmedString("", "adAdapter", "mopubinterstitial", "appid");
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    adUnitId = AdsConfig.getTrimmedString("", "adAdapter", "mopubnative", "appid");
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    initialized = true;
                    finishInit();
                    return;
                }
                final String traceId = Tracer.startTrace("adapter_init", "vendor", "MOPUB");
                try {
                    MoPub.initializeSdk(app, new SdkConfiguration.Builder(adUnitId).build(), new SdkInitializationListener() {
                        @Override
                        public void onInitializationFinished() {
                            Tracer.stopTrace(traceId);
                            initialized = true;
                            reset();
                            finishInit();
                        }
                    });
                } catch (Throwable e) {
                    Tracer.stopTrace(traceId);
                    Logger.infoTagged("GdprFlagReset", "init exception:  " + Log.getStackTraceString(e));
                    finishInit();
                }
            }
        });
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    private static synchronized void finishInit() {
        initializing = false;
        for (Runnable r : pendingCallbacks) {
            r.run();
        }
        pendingCallbacks.clear();
    }

    /**
     * Sets MoPub's consent to the app's current GDPR consent.
     */
    public static void reset() {
        PersonalInfoManager personalInfoManager = MoPub.getPersonalInformationManager();
        if (personalInfoManager == null) {
            return;
        }
        if (AdsManager.AdsManagerHolder.getInstance().isConsentGranted()) {
            personalInfoManager.grantConsent();
        } else {
            personalInfoManager.revokeConsent();
        }
    }

    /**
     * Creates the bidding adapters the config lists under "biddingIds" for a MopubBannerAdapter or
     * MopubInterstitialAdapter; their result becomes the MoPub adapter's.
     */
    public static void attach(Context context, AdRequest config, final AdAdapter adAdapter) {
        List<AdAdapter> list = new ArrayList<>();
        List bidList = MapValues.getList(config.rawData, "biddingIds");
        if (bidList != null) {
            for (Object item : bidList) {
                Map map = (Map) item;
                AdRequest bidRequest = ExpressAdConfig.create(map, config.placement, config.bidInfo);
                bidRequest.callback = config.callback;
                AdAdapter adapter = AdAdapter.createAdapter(context, bidRequest);
                if (adapter == null) {
                    Logger.errorTagged("GdprFlagReset", bidRequest.adType.name + " create failed!");
                    continue;
                }
                adapter.loadCallback = new AdAdapter.LoadCallback() {
                    @Override
                    public void onResult(List<AbstractAd> ads, AdError2 error) {
                        if (ads != null && error == null) {
                            adAdapter.notifySuccess(ads);
                        } else {
                            adAdapter.notifyFailed(error);
                        }
                    }
                };
                list.add(adapter);
            }
        }
        if (adAdapter instanceof MopubInterstitialAdapter) {
            ((MopubInterstitialAdapter) adAdapter).ads = list;
        } else {
            ((MopubBannerAdapter) adAdapter).ads = list;
        }
    }
}
