// Stand-in for StartApp SDK 4.x (com.startapp.android.publish.adsCommon.StartAppSDK): SDK start and
// the user's consent only.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    private static String appId;
    private static Boolean personalizedAdsConsent;

    public static void init(Context context, String id, boolean returnAdsEnabled) {
        if (id != null && !id.isEmpty()) {
            appId = id;
        }
    }

    public static boolean isInitialized() {
        return appId != null;
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
        if ("pas".equals(consentType)) {
            personalizedAdsConsent = enabled;
        }
    }

    public static Boolean getPersonalizedAdsConsent() {
        return personalizedAdsConsent;
    }
}
