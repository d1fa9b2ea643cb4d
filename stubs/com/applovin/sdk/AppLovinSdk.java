// Stand-in for AppLovin SDK 9.x (com.applovin.sdk.AppLovinSdk): SDK start only.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static boolean initialized;

    public static void initializeSdk(Context context) {
        initialized = context != null;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
