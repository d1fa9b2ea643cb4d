// Stand-in for Vungle SDK 6.x (com.vungle.warren.Vungle): SDK start and the consent status only.
// init answers on the calling thread.
package com.vungle.warren;

import android.content.Context;

public class Vungle {
    public enum Consent {
        OPTED_IN, OPTED_OUT
    }

    private static String appId;
    private static Consent consent;
    private static String consentMessageVersion;

    public static synchronized void init(String id, Context context, InitCallback callback) {
        if (id == null || id.isEmpty() || context == null) {
            if (callback != null) {
                callback.onError(new IllegalArgumentException("App id is empty"));
            }
            return;
        }
        appId = id;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static synchronized boolean isInitialized() {
        return appId != null;
    }

    public static synchronized void updateConsentStatus(Consent status, String messageVersion) {
        consent = status;
        consentMessageVersion = messageVersion;
    }

    public static synchronized Consent getConsentStatus() {
        return consent;
    }
}
