package net.vallara.ads.adadapter;

import android.app.Application;
import android.text.TextUtils;
import com.galbevio.emoji.AdsConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;

/**
 * Starts the Vungle SDK once and passes GDPR consent to it.
 */
public class VungleAdCommon {
    public static synchronized void initialize(Application app, final Runnable callback) {
        String appId = AdsConfig.getTrimmedString("", "adAdapter", "vunglerewardedvideo", "appid");
        if (TextUtils.isEmpty(appId)) {
            appId = AdsConfig.getTrimmedString("", "adAdapter", "vungleinterstitial", "appid");
        }
        if (Vungle.isInitialized() || TextUtils.isEmpty(appId)) {
            if (callback != null) {
                callback.run();
            }
            return;
        }
        Vungle.init(appId, app, new InitCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {
            }
        });
    }

    public static synchronized void updateGdprConsentGranted(boolean granted) {
        Vungle.updateConsentStatus(granted ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT, "1.0.0");
    }
}
