/*
 * Initializes the ad adapter classes and passes consent changes on to them. init runs initInternal
 * once under a static flag and registers a config listener that reruns initInternal on every
 * change, so adapters are set up again with fresh settings. Each adapter call sits in its own try
 * block that catches Throwable, so an adapter that is absent or throws is skipped and the rest
 * still run. initPrimarySdks covers a separate set of adapters and is not reached from init;
 * updateGdprConsent pushes a consent flag to the adapters and shared helpers that take one.
 */
package com.galbevio.emoji;

import android.app.Application;

import net.vallara.ads.adadapter.AdcolonyRewardedVideoAdapter.AdcolonyRewardedVideoAdapter;
import net.vallara.ads.adadapter.AdmobBannerAdapter.AdmobBannerAdapter;
import net.vallara.ads.adadapter.AdmobInterstitialAdapter.AdmobInterstitialAdapter;
import net.vallara.ads.adadapter.AdmobNativeAdapter.AdmobNativeAdapter;
import net.vallara.ads.adadapter.AdmobRewardedVideoAdapter.AdmobRewardedVideoAdapter;
import net.vallara.ads.adadapter.AmazonBannerAdapter.AmazonBannerAdapter;
import net.vallara.ads.adadapter.AmazonInterstitialAdapter.AmazonInterstitialAdapter;
import net.vallara.ads.adadapter.ApplovinAdCommon;
import net.vallara.ads.adadapter.ApplovinBannerAdapter.ApplovinBannerAdapter;
import net.vallara.ads.adadapter.ApplovinInterstitialAdapter.ApplovinInterstitialAdapter;
import net.vallara.ads.adadapter.ApplovinNativeAdapter.ApplovinNativeAdapter;
import net.vallara.ads.adadapter.ApplovinRewardedVideoAdapter.ApplovinRewardedVideoAdapter;
import net.vallara.ads.adadapter.BaiduInterstitialAdapter.BaiduInterstitialAdapter;
import net.vallara.ads.adadapter.BaiduNativeAdapter.BaiduNativeAdapter;
import net.vallara.ads.adadapter.ChartboostRewardedVideoAdapter.AcbChartboostRewardedVideoManager;
import net.vallara.ads.adadapter.ChartboostRewardedVideoAdapter.ChartboostRewardedVideoAdapter;
import net.vallara.ads.adadapter.CriteoBannerAdapter.CriteoBannerAdapter;
import net.vallara.ads.adadapter.DisplayioInterstitialAdapter.DisplayioInterstitialAdapter;
import net.vallara.ads.adadapter.InmobiBannerAdapter.InmobiBannerAdapter;
import net.vallara.ads.adadapter.InmobiInterstitialAdapter.InmobiInterstitialAdapter;
import net.vallara.ads.adadapter.InneractiveBannerAdapter.InneractiveBannerAdapter;
import net.vallara.ads.adadapter.InneractiveInterstitialAdapter.InneractiveInterstitialAdapter;
import net.vallara.ads.adadapter.IronsourceInterstitialAdapter.IronsourceInterstitialAdapter;
import net.vallara.ads.adadapter.IronsourceRewardedVideoAdapter.IronsourceRewardedVideoAdapter;
import net.vallara.ads.adadapter.MopubBannerAdapter.MopubBannerAdapter;
import net.vallara.ads.adadapter.MopubInterstitialAdapter.MopubInterstitialAdapter;
import net.vallara.ads.adadapter.MopubNativeAdapter.MopubNativeAdapter;
import net.vallara.ads.adadapter.SmaatoInterstitialAdapter.SmaatoInterstitialAdapter;
import net.vallara.ads.adadapter.SmaatovideoInterstitialAdapter.SmaatovideoInterstitialAdapter;
import net.vallara.ads.adadapter.StartappAdCommon;
import net.vallara.ads.adadapter.StartappBannerAdapter.StartappBannerAdapter;
import net.vallara.ads.adadapter.StartappInterstitialAdapter.StartappInterstitialAdapter;
import net.vallara.ads.adadapter.TapjoyInterstitialAdapter.TapjoyInterstitialAdapter;
import net.vallara.ads.adadapter.TapjoyRewardedVideoAdapter.TapjoyRewardedVideoAdapter;
import net.vallara.ads.adadapter.UnityAdCommon;
import net.vallara.ads.adadapter.UnityInterstitialAdapter.UnityInterstitialAdapter;
import net.vallara.ads.adadapter.UnityRewardedVideoAdapter.UnityRewardedVideoAdapter;
import net.vallara.ads.adadapter.VungleAdCommon;
import net.vallara.ads.adadapter.VungleBannerAdapter.VungleBannerAdapter;
import net.vallara.ads.adadapter.VungleInterstitialAdapter.VungleInterstitialAdapter;
import net.vallara.ads.adadapter.VungleRewardedVideoAdapter.VungleRewardedVideoAdapter;

/**
 * 广告适配层初始化配置的总入口, 需要 import 所有的适配层 AdAdapter.
 */
public final class AdAdapterManager {

    /**
     * Set only at the end of init, after the first initInternal pass and the listener
     * registration. It is read and written only inside the synchronized init, so the class lock
     * orders those accesses.
     */
    private static boolean initialized = false;

    /**
     * Synchronized on the class, so two racing callers cannot both pass the flag check and
     * register the config listener twice.
     */
    public static synchronized void init(final Application application) {
        // Logged before the guard, so this line appears on every call, even ones that return
        // early.
        Logger.infoTagged("AcbAdsInit", "AcbAdAdapterManager  init");
        if (initialized) {
            return;
        }

        // The first pass runs inside the lock before the listener exists, so a config change
        // during this pass does not start a second run from here.
        initInternal(application);

        // The callback keeps the application from the first init call and reruns the whole
        // initInternal, without the class lock, each time the config reports a change; later init
        // calls return early and never replace it.
        AdsConfig.addListener(new Callback2() {
            @Override
            public void onChanged() {
                initInternal(application);
            }
        });

        // Set last, so if initInternal or addListener throws, the flag stays false and the next
        // init call tries again.
        initialized = true;

        Logger.infoTagged("AcbAdsInit", "AcbAdAdapterManager  init end");
    }

    /**
     * Forwards the consent-granted flag unchanged to every vendor that takes one. Each call has its own
     * guard, so one failing vendor does not stop the rest.
     */
    public static synchronized void updateGdprConsent(boolean gdprConsentGranted) {
        // Catching Throwable rather than Exception also covers linkage Errors, such as
        // NoClassDefFoundError when an adapter class is missing at run time.
        try {
            AdcolonyRewardedVideoAdapter.updateGdprConsentGranted(gdprConsentGranted);
        } catch (Throwable ignored) {
        }
        try {
            ApplovinAdCommon.updateGdprConsentGranted(gdprConsentGranted);
        } catch (Throwable ignored) {
        }
        try {
            // Unlike its neighbours, this vendor is reached through a singleton instance rather
            // than a static method.
            AcbChartboostRewardedVideoManager.getInstance().updateGdprConsentGranted(gdprConsentGranted);
        } catch (Throwable ignored) {
        }
        try {
            InmobiAdCommon.setGdprConsent(gdprConsentGranted);
        } catch (Throwable ignored) {
        }
        try {
            StartappAdCommon.updateGdprConsentGranted(gdprConsentGranted);
        } catch (Throwable ignored) {
        }
        try {
            InneractiveInitializer.setGdprConsent(gdprConsentGranted);
        } catch (Throwable ignored) {
        }
        try {
            // This call takes no argument, so it runs the same way whether consent is granted or
            // withdrawn.
            GdprFlagReset.reset();
        } catch (Throwable ignored) {
        }
        try {
            // The rewarded and interstitial adapters of this vendor each get the flag separately,
            // in separate guards.
            TapjoyRewardedVideoAdapter.updateGdprConsentGranted(gdprConsentGranted);
        } catch (Throwable ignored) {
        }
        try {
            TapjoyInterstitialAdapter.updateGdprConsentGranted(gdprConsentGranted);
        } catch (Throwable ignored) {
        }
        try {
            UnityAdCommon.updateGdprConsentGranted(gdprConsentGranted);
        } catch (Throwable ignored) {
        }
        try {
            VungleAdCommon.updateGdprConsentGranted(gdprConsentGranted);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Initializes a different group of adapters from initInternal, in the same guarded style with
     * a null second argument. Nothing in init or the config listener calls it, so callers must
     * invoke it themselves, and there is no flag stopping repeated calls.
     */
    public static void initPrimarySdks(Application application) {
        try {
            AdcolonyRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            ChartboostRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            IronsourceRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            IronsourceInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            UnityRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            UnityInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            StartappBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            StartappInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Public and unsynchronized, called from init and from the config listener. It holds no state
     * of its own, so each run calls initializeSDK again on every adapter in the order written;
     * whether a repeated call is cheap depends on each adapter.
     */
    public static void initInternal(Application application) {
        Logger.infoTagged("AcbAdsInit", "AcbAdAdapterManager  initInternal");
        try {
            // Every adapter receives the same application and a null second argument; the separate
            // try blocks keep the order fixed but make each step independent, so a throw here does
            // not skip the adapters below.
            AdmobNativeAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }

        try {
            AdmobInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }

        try {
            AdmobBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }

        try {
            AdmobRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }

        try {
            ApplovinInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }

        try {
            ApplovinRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }

        try {
            ApplovinBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }

        try {
            ApplovinNativeAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }

        try {
            AmazonBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }

        try {
            AmazonInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }

        try {
            BaiduInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }

        try {
            BaiduNativeAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }

        try {
            CriteoBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }

        try {
            DisplayioInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }

        try {
            InmobiBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }

        try {
            InmobiInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }

        try {
            InneractiveBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }

        try {
            InneractiveInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }

        try {
            MopubNativeAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }

        try {
            MopubInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }

        try {
            MopubBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }

        try {
            SmaatoInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }

        try {
            SmaatovideoInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }

        try {
            TapjoyRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }

        try {
            TapjoyInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }

        try {
            VungleBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }

        try {
            VungleRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }

        try {
            VungleInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        // Reached even when individual adapters fail, because each failure is caught above.
        Logger.infoTagged("AcbAdsInit", "AcbAdAdapterManager  initInternal end");
    }

}
