package net.vallara.ads.adadapter;

import android.app.Application;
import android.text.TextUtils;
import com.galbevio.emoji.AdsConfig;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

/**
 * Starts Unity Ads once and passes GDPR consent to it.
 */
public class UnityAdCommon {
    private static Application application;

    public static synchronized void initialize(Application app, Runnable callback) {
        if (application == null) {
            String gameId = AdsConfig.getTrimmedString("", "adAdapter", "unityrewardedvideo", "appid");
            if (TextUtils.isEmpty(gameId)) {
                gameId = AdsConfig.getTrimmedString("", "adAdapter", "unityinterstitial", "appid");
            }
            if (!TextUtils.isEmpty(gameId)) {
                application = app;
                UnityAds.initialize(app, gameId);
            }
        }
        if (callback != null) {
            callback.run();
        }
    }

    public static synchronized void updateGdprConsentGranted(boolean granted) {
        MetaData gdprMetaData = new MetaData(application);
        gdprMetaData.set("gdpr.consent", granted);
        gdprMetaData.commit();
    }
}
