package net.vallara.ads.adadapter.AdcolonyRewardedVideoAdapter;

import android.app.Application;
import android.text.TextUtils;
import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.galbevio.emoji.AdsConfig;

/**
 * AdColony rewarded video: only SDK start and GDPR consent, as AdAdapterManager calls them.
 */
public class AdcolonyRewardedVideoAdapter {
    public static void initializeSDK(Application app, Runnable callback) {
        String appId = AdsConfig.getTrimmedString("", "adAdapter", "adcolonyrewardedvideo", "appid");
        if (!TextUtils.isEmpty(appId)) {
            AdColony.configure(app, new AdColonyAppOptions(), appId);
        }
        if (callback != null) {
            callback.run();
        }
    }

    public static void updateGdprConsentGranted(boolean granted) {
        AdColony.setAppOptions(new AdColonyAppOptions().setGDPRRequired(true).setGDPRConsentString(granted ? "1" : "0"));
    }
}
