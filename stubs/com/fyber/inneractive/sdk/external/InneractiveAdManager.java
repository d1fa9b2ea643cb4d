// Stand-in for Fyber Marketplace (Inneractive) SDK 7.x (com.fyber.inneractive.sdk.external.
// InneractiveAdManager): SDK start, log level and GDPR consent only.
package com.fyber.inneractive.sdk.external;

import android.content.Context;

public class InneractiveAdManager {
    private static String appId;
    private static int logLevel;
    private static Boolean gdprConsent;

    public static synchronized void initialize(Context context, String id) {
        if (context != null && id != null && !id.isEmpty()) {
            appId = id;
        }
    }

    public static synchronized boolean wasInitialized() {
        return appId != null;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static synchronized void setGdprConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static synchronized Boolean getGdprConsent() {
        return gdprConsent;
    }
}
