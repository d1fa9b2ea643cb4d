// Stand-in for AdColony SDK 3.x (com.adcolony.sdk.AdColony): SDK start and app options (GDPR) only.
package com.adcolony.sdk;

import android.app.Application;

public class AdColony {
    private static String appId;
    private static AdColonyAppOptions appOptions;

    public static boolean configure(Application application, AdColonyAppOptions options, String id, String... zoneIds) {
        if (application == null || id == null || id.isEmpty()) {
            return false;
        }
        appId = id;
        appOptions = options;
        return true;
    }

    public static boolean setAppOptions(AdColonyAppOptions options) {
        appOptions = options;
        return appId != null;
    }

    public static AdColonyAppOptions getAppOptions() {
        return appOptions;
    }

    public static boolean isConfigured() {
        return appId != null;
    }
}
