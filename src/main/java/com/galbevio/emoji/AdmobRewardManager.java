/*
 * Drives one shared rewarded-video object for the whole app and forwards its events to the
 * SingleInstanceAdapterManager base under the fixed key rewardAdKey. loadAd2 checks AdLoadChecker,
 * then on the main handler attaches the listener and loads either an AdmobRequest or a
 * DfpAdRequest, starting a trace whose id the load callbacks stop. prepareAd shows the video if it
 * is loaded, and releaseAd destroys it; both ignore the key they get. Rewards are posted to the
 * main handler and go to the RewardAdAdapter stored under rewardAdKey.
 */
package com.galbevio.emoji;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.internal.ads.zzzc;

import net.vallara.ads.adadapter.AdmobRewardedVideoAdapter.AdmobRewardedVideoAdapter;

public class AdmobRewardManager extends SingleInstanceAdapterManager {
    /**
     * Listener events are reported under this key, not under the key passed to loadAd2.
     */
    public static String rewardAdKey = "googleRewardAd";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile AdmobRewardManager instance;
    /**
     * Set by each load and read by the load callbacks. A newer load replaces it, so callbacks stop
     * the latest trace.
     */
    private String requestId;
    private RewardedVideoAdListener rewardListener = new RewardedVideoAdListener() {
        @Override
        public final void onVideoLoaded() {
            Tracer.stopTrace(requestId);
            onAdLoaded(rewardAdKey);
        }

        @Override
        public final void onVideoLoadFailed(int errorCode) {
            Tracer.stopTrace(requestId);
            onLoadFailed(rewardAdKey, AdErrors.createSdkError("Admob Rewarded Video", errorCode));
        }

        @Override
        public final void onVideoRewarded(RewardInfo reward) {
            Logger.debugTagged("AcbAdmobRewardManager", "on Ad reward");
            // The reward is handed over on the main handler's thread, and only when the listener
            // stored under rewardAdKey is a RewardAdAdapter; otherwise it is dropped.
            HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (activeListeners.get(rewardAdKey) instanceof RewardAdAdapter) {
                        ((RewardAdAdapter) activeListeners.get(rewardAdKey)).rewardUser();
                    }
                }
            });
        }

        @Override
        public final void onVideoOpened() {
            Logger.debugTagged("AcbAdmobRewardManager", "on Ad Display");
            // Opening the video counts as display, while leaving the app counts as a click.
            showAd(rewardAdKey);
        }

        @Override
        public final void onVideoStarted() {
        }

        @Override
        public final void onVideoClosed() {
            Logger.debugTagged("AcbAdmobRewardManager", "On Ad Closed");
            closeAd(rewardAdKey);
        }

        @Override
        public final void onVideoLeftApplication() {
            Logger.debugTagged("AcbAdmobRewardManager", "on Ad clicked");
            clickAd(rewardAdKey);
        }

        @Override
        public final void onVideoCompleted() {
        }
    };

    private AdmobRewardManager() {
    }

    public static AdmobRewardManager getInstance() {
        if (instance == null) {
            synchronized (AdmobRewardManager.class) {
                if (instance == null) {
                    instance = new AdmobRewardManager();
                }
            }
        }
        return instance;
    }

    @Override
    public final void doInitialize(Application application, final Handler callbackHandler, final Runnable callback) {
        GoogleAdCommon.initialize(application, new Runnable() {
            @Override
            public final void run() {
                // Success or failure is decided by GoogleAdCommon.isInitialized when the init
                // callback runs, and both paths pass on the caller's handler and callback.
                if (GoogleAdCommon.isInitialized()) {
                    onInitSuccess(callbackHandler, callback);
                } else {
                    onInitFailed(callbackHandler, callback);
                }
            }
        }, callbackHandler);
    }

    @Override
    public final void prepareAd(String key) {
        Context context = AppContexts.getContext();
        // Shows only a loaded video; otherwise nothing happens, and the key is unused either way.
        if (zzzc.zzqq().getRewardedVideoAdInstance(context).isLoaded()) {
            Context context1 = AppContexts.getContext();
            zzzc.zzqq().getRewardedVideoAdInstance(context1).show();
        }
    }

    @Override
    public final void loadAd2(String key, AdFactory factory) {
        // The factory must be an AdmobRewardedVideoAdapter, whose adConfig supplies the vendor
        // name, unit ids and content URL.
        AdRequest request = ((AdmobRewardedVideoAdapter) factory).adConfig;
        if (AdLoadChecker.canLoad(AppContexts.getContext(), request.adType)) {
            HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    Context context = AppContexts.getContext();
                    // The listener is attached before every load so that load and reward callbacks
                    // reach this manager.
                    zzzc.zzqq().getRewardedVideoAdInstance(context).setRewardedVideoAdListener(rewardListener);
                    // The vendor name picks the request type. "admobrewardedvideo" builds an
                    // AdmobRequest, and any other name builds a DfpAdRequest (a PublisherAdRequest).
                    if (request.adType.name.equalsIgnoreCase("admobrewardedvideo")) {
                        // Without consent on Huawei builds the load fails at once under
                        // rewardAdKey and no request is sent.
                        if (!AdsManager.AdsManagerHolder.getInstance().isConsentGranted() && GoogleAdCommon.IS_HUAWEI) {
                            onLoadFailed(rewardAdKey, AdErrors.createKeyedError(request.adType.name, "GDPR NOT CONSENT HUWEI User can't onLoad "));
                            return;
                        } else {
                            AdmobRequest.Builder builder = new AdmobRequest.Builder();
                            if (!TextUtils.isEmpty(request.contentUrl)) {
                                builder.setContentUrl(request.contentUrl);
                            }
                            // ids[0] is passed to loadAd, and ids[1], when present, is only
                            // registered as a test device in debug builds. Example: ids of length
                            // 1 skip the test device.
                            if (Logger.isDebugBuild() && request.ids.length > 1) {
                                builder.addTestDevice(request.ids[1]);
                            }
                            Bundle bundle = new Bundle();
                            // Without consent, npa=1 goes into the AdMob extras. The content
                            // rating is added unless status is still the literal "unknow".
                            if (!AdsManager.AdsManagerHolder.getInstance().isConsentGranted()) {
                                bundle.putString("npa", "1");
                            }
                            if (!AdsManager.AdsManagerHolder.getInstance().status.equals("unknow")) {
                                bundle.putString("max_ad_content_rating", AdsManager.AdsManagerHolder.getInstance().status);
                            }
                            builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
                            AdmobRequest builtRequest = builder.build();
                            // The trace starts just before loadAd so that onVideoLoaded or
                            // onVideoLoadFailed can stop it.
                            requestId = Tracer.startTrace("adapter_request_async", "vendor", "ADMOBREWARD");
                            Context context1 = AppContexts.getContext();
                            zzzc.zzqq().getRewardedVideoAdInstance(context1).loadAd(request.ids[0], builtRequest);
                            return;
                        }
                    }
                    // The DFP path sends the same consent and rating extras.
                    DfpAdRequest.Builder builder = new DfpAdRequest.Builder();
                    if (!TextUtils.isEmpty(request.contentUrl)) {
                        builder.setContentUrl(request.contentUrl);
                    }
                    Bundle bundle = new Bundle();
                    if (!AdsManager.AdsManagerHolder.getInstance().isConsentGranted()) {
                        bundle.putString("npa", "1");
                    }
                    if (!AdsManager.AdsManagerHolder.getInstance().status.equals("unknow")) {
                        bundle.putString("max_ad_content_rating", AdsManager.AdsManagerHolder.getInstance().status);
                    }
                    builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
                    if (Logger.isDebugBuild() && request.ids.length > 1) {
                        builder.addTestDevice(request.ids[1]);
                    }
                    // Failures while logging the request are swallowed, so they never block the
                    // load.
                    try {
                        ((AdAdapter) factory).logRequest();
                    } catch (Throwable e) {
                    }
                    requestId = Tracer.startTrace("adapter_request_async", "vendor", "ADMOBREWARD");
                    Context context1 = AppContexts.getContext();
                    zzzc.zzqq().getRewardedVideoAdInstance(context1).loadAd(request.ids[0], builder.build());
                }
            });
            // Returning here means only that the load was queued; the result arrives through
            // rewardListener.
            return;
        }
        // When AdLoadChecker refuses the load, the failure is reported under the caller's key
        // rather than rewardAdKey.
        onLoadFailed(key, AdErrors.errorFromCode(14));
    }

    @Override
    public final void releaseAd(String str) {
        // Destroys the shared instance whatever key is given.
        Context context = AppContexts.getContext();
        zzzc.zzqq().getRewardedVideoAdInstance(context).destroy(AppContexts.getContext());
    }
}
