package net.vallara.ads.adadapter;

import android.app.Application;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;

/**
 * Starts the AppLovin SDK once and passes GDPR consent to it.
 */
public class ApplovinAdCommon {
    private static Application application;

    public static synchronized void initialize(Application app, Runnable callback) {
        if (application == null) {
            application = app;
            AppLovinSdk.initializeSdk(app);
        }
        if (callback != null) {
            callback.run();
        }
    }

    public static synchronized void updateGdprConsentGranted(boolean granted) {
        AppLovinPrivacySettings.setHasUserConsent(granted, application);
    }
}
