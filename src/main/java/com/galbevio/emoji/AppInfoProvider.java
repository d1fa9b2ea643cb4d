package com.galbevio.emoji;

import android.content.pm.ApplicationInfo;

/** This app's ApplicationInfo (for subtype display names). */
public final class AppInfoProvider {
    private AppInfoProvider() {
    }

    public static ApplicationInfo getApplicationInfo() {
        return AppContext.get().getApplicationInfo();
    }
}
