// Stand-in for Amazon Mobile Ads SDK 5.x (com.amazon.device.ads.AdRegistration): the app key only.
package com.amazon.device.ads;

public class AdRegistration {
    private static String appKey;

    public static void setAppKey(String key) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("Application Key must not be null or empty.");
        }
        appKey = key;
    }

    public static String getAppKey() {
        return appKey;
    }
}
