// Stand-in for Tapjoy SDK 12.x (com.tapjoy.Tapjoy): connect and the GDPR settings only.
package com.tapjoy;

import android.content.Context;

public class Tapjoy {
    private static String sdkKey;
    private static boolean subjectToGdpr;
    private static String userConsent;

    public static synchronized boolean connect(Context context, String key) {
        if (context == null || key == null || key.isEmpty()) {
            return false;
        }
        sdkKey = key;
        return true;
    }

    public static synchronized boolean isConnected() {
        return sdkKey != null;
    }

    public static synchronized void subjectToGDPR(boolean gdprApplicable) {
        subjectToGdpr = gdprApplicable;
    }

    public static synchronized void setUserConsent(String consent) {
        userConsent = consent;
    }

    public static synchronized boolean isSubjectToGDPR() {
        return subjectToGdpr;
    }

    public static synchronized String getUserConsent() {
        return userConsent;
    }
}
