// Stand-in for the IAB Open Measurement SDK 1.2 (com.iab.omid.library.Omid, flattened into this
// package as OmidSdk): activation with a supported version.
package com.galbevio.emoji;

import android.content.Context;

public final class OmidSdk {
    private static final String VERSION = "1.2.0-Displayio";
    private static boolean active;

    public static String getVersion() {
        return VERSION;
    }

    public static synchronized boolean activate(String version, Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Application Context cannot be null");
        }
        if (version != null && version.split("\\.")[0].equals(VERSION.split("\\.")[0])) {
            active = true;
        }
        return active;
    }

    public static synchronized boolean isActive() {
        return active;
    }
}
