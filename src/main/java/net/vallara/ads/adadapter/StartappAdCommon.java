package net.vallara.ads.adadapter;

import android.app.Application;
import android.text.TextUtils;
import com.galbevio.emoji.AdsConfig;
import com.startapp.android.publish.adsCommon.StartAppSDK;

/**
 * Starts the StartApp SDK once and passes GDPR consent to it.
 */
public class StartappAdCommon {
    private static Application application;

    public static synchronized void initialize(Application app, Runnable callback) {
        if (application == null) {
            String appId = AdsConfig.getTrimmedString("", "adAdapter", "startappbanner", "appid");
            if (TextUtils.isEmpty(appId)) {
                appId = AdsConfig.getTrimmedString("", "adAdapter", "startappinterstitial", "appid");
            }
            if (!TextUtils.isEmpty(appId)) {
                application = app;
                StartAppSDK.init(app, appId, false);
            }
        }
        if (callback != null) {
            callback.run();
        }
    }

    public static synchronized void updateGdprConsentGranted(boolean granted) {
        StartAppSDK.setUserConsent(application, "pas", System.currentTimeMillis(), granted);
    }
}
