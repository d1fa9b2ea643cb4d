package net.vallara.ads.adadapter.BaiduInterstitialAdapter;

import android.app.Application;
import android.text.TextUtils;
import com.baidu.mobads.AdView;
import com.galbevio.emoji.AdsConfig;

/**
 * Baidu interstitial: only the SDK start (app sid) AdAdapterManager calls.
 */
public class BaiduInterstitialAdapter {
    public static void initializeSDK(Application app, Runnable callback) {
        String appSid = AdsConfig.getTrimmedString("", "adAdapter", "baiduinterstitial", "appid");
        if (!TextUtils.isEmpty(appSid)) {
            AdView.setAppSid(app, appSid);
        }
        if (callback != null) {
            callback.run();
        }
    }
}
