package net.vallara.ads.adadapter.TapjoyRewardedVideoAdapter;

import android.app.Application;
import android.text.TextUtils;
import com.galbevio.emoji.AdsConfig;
import com.tapjoy.Tapjoy;

/**
 * Tapjoy rewardedvideo: only SDK start and GDPR consent, as AdAdapterManager calls them.
 */
public class TapjoyRewardedVideoAdapter {
    public static void initializeSDK(Application app, Runnable callback) {
        String sdkKey = AdsConfig.getTrimmedString("", "adAdapter", "tapjoyrewardedvideo", "appid");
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
