package net.vallara.ads.adadapter.AmazonInterstitialAdapter;

import android.app.Application;
import android.text.TextUtils;
import com.amazon.device.ads.AdRegistration;
import com.galbevio.emoji.AdsConfig;

/**
 * Amazon interstitial: only the SDK start (app key) AdAdapterManager calls.
 */
public class AmazonInterstitialAdapter {
    public static void initializeSDK(Application app, Runnable callback) {
        String appKey = AdsConfig.getTrimmedString("", "adAdapter", "amazoninterstitial", "appid");
        if (!TextUtils.isEmpty(appKey)) {
            AdRegistration.setAppKey(appKey);
        }
        if (callback != null) {
            callback.run();
        }
    }
}
