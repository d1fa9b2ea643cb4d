package net.vallara.ads.adadapter.TapjoyInterstitialAdapter;

import android.app.Application;
import android.text.TextUtils;
import com.galbevio.emoji.AdsConfig;
import com.tapjoy.Tapjoy;

/**
 * Tapjoy interstitial: only SDK start and GDPR consent, as AdAdapterManager calls them.
 */
public class TapjoyInterstitialAdapter {
    public static void initializeSDK(Application app, Runnable callback) {
        String sdkKey = AdsConfig.getTrimmedString("", "adAdapter", "tapjoyinterstitial", "appid");
        if (!TextUtils.isEmpty(sdkKey)) {
            Tapjoy.connect(app, sdkKey);
        }
        if (callback != null) {
            callback.run();
        }
    }

    public static void updateGdprConsentGranted(boolean granted) {
        Tapjoy.subjectToGDPR(true);
        Tapjoy.setUserConsent(granted ? "1" : "0");
    }
}
