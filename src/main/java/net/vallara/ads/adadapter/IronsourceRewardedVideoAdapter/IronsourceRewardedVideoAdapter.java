package net.vallara.ads.adadapter.IronsourceRewardedVideoAdapter;

import android.app.Application;
import android.text.TextUtils;
import com.galbevio.emoji.AdsConfig;
import com.ironsource.mediationsdk.IronSource;

/**
 * ironSource rewardedvideo: only the SDK start AdAdapterManager calls.
 */
public class IronsourceRewardedVideoAdapter {
    public static void initializeSDK(Application app, Runnable callback) {
        String appKey = AdsConfig.getTrimmedString("", "adAdapter", "ironsourcerewardedvideo", "appid");
        if (!TextUtils.isEmpty(appKey)) {
            IronSource.init(app, appKey, IronSource.AD_UNIT.REWARDED_VIDEO);
        }
        if (callback != null) {
            callback.run();
        }
    }
}
