package net.vallara.ads.adadapter.AmazonBannerAdapter;

import android.app.Application;
import android.text.TextUtils;
import com.amazon.device.ads.AdRegistration;
import com.galbevio.emoji.AdsConfig;

/**
 * Amazon banner: only the SDK start (app key) AdAdapterManager calls.
 */
public class AmazonBannerAdapter {
    public static void initializeSDK(Application app, Runnable callback) {
        String appKey = AdsConfig.getTrimmedString("", "adAdapter", "amazonbanner", "appid");
        if (!TextUtils.isEmpty(appKey)) {
            AdRegistration.setAppKey(appKey);
        }
        if (callback != null) {
            callback.run();
        }
    }
}
