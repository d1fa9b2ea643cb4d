package net.vallara.ads.adadapter.ChartboostRewardedVideoAdapter;

import android.app.Application;
import android.text.TextUtils;
import com.chartboost.sdk.Chartboost;
import com.galbevio.emoji.AdsConfig;

/**
 * Chartboost rewarded video: only the SDK start AdAdapterManager calls.
 */
public class ChartboostRewardedVideoAdapter {
    public static void initializeSDK(Application app, Runnable callback) {
        String appId = AdsConfig.getTrimmedString("", "adAdapter", "chartboostrewardedvideo", "appid");
        String appSignature = AdsConfig.getTrimmedString("", "adAdapter", "chartboostrewardedvideo", "appsignature");
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSignature)) {
            AcbChartboostRewardedVideoManager.getInstance().application = app;
            Chartboost.startWithAppId(app, appId, appSignature);
        }
        if (callback != null) {
            callback.run();
        }
    }
}
