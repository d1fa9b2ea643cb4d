package net.vallara.ads.adadapter.IronsourceInterstitialAdapter;

import android.app.Application;
import android.text.TextUtils;
import com.galbevio.emoji.AdsConfig;
import com.ironsource.mediationsdk.IronSource;

/**
 * ironSource interstitial: only the SDK start AdAdapterManager calls.
 */
public class IronsourceInterstitialAdapter {
    public static void initializeSDK(Application app, Runnable callback) {
        String appKey = AdsConfig.getTrimmedString("", "adAdapter", "ironsourceinterstitial", "appid");
        if (!TextUtils.isEmpty(appKey)) {
            IronSource.init(app, appKey, IronSource.AD_UNIT.INTERSTITIAL);
        }
        if (callback != null) {
            callback.run();
        }
    }
}
