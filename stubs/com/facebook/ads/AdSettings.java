// Stand-in for Facebook Audience Network SDK 5.1 (com.facebook.ads.AdSettings): test devices only.
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    private static final Set<String> testDevices = new HashSet<>();

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }

    public static boolean isTestMode() {
        return !testDevices.isEmpty();
    }
}
