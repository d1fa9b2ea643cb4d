// Stand-in for Chartboost SDK 7.x (com.chartboost.sdk.Chartboost): SDK start and the personal-data
// consent only.
package com.chartboost.sdk;

import android.content.Context;

public class Chartboost {
    public enum CBPIDataUseConsent {
        UNKNOWN, NO_BEHAVIORAL, YES_BEHAVIORAL
    }

    private static String appId;
    private static CBPIDataUseConsent consent = CBPIDataUseConsent.UNKNOWN;

    public static void startWithAppId(Context context, String id, String appSignature) {
        if (id != null && !id.isEmpty() && appSignature != null && !appSignature.isEmpty()) {
            appId = id;
        }
    }

    public static boolean isSdkStarted() {
        return appId != null;
    }

    public static void setPIDataUseConsent(Context context, CBPIDataUseConsent dataUseConsent) {
        consent = dataUseConsent;
    }

    public static CBPIDataUseConsent getPIDataUseConsent() {
        return consent;
    }
}
