// Stand-in for the InMobi SDK 7.x entry point (com.inmobi.sdk.InMobiSdk, flattened into this package
// as InmobiSdkWrapper): SDK start with the account id and the GDPR consent object only.
package com.galbevio.emoji;

import android.content.Context;

import org.json.JSONObject;

public final class InmobiSdkWrapper {
    private static String accountId;
    private static JSONObject consentObject;

    public static synchronized void init(Context context, String id, JSONObject consent) {
        if (context == null || id == null || id.trim().isEmpty()) {
            return;
        }
        accountId = id.trim();
        consentObject = consent;
    }

    public static synchronized boolean isSDKInitialized() {
        return accountId != null;
    }

    public static synchronized void updateGdprConsent(JSONObject consent) {
        consentObject = consent;
    }

    public static synchronized JSONObject getGdprConsent() {
        return consentObject;
    }
}
