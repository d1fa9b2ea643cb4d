package com.galbevio.emoji;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version codes of the previous and the current launch, as AppContexts records them.
 */
public final class AppVersionTracker {
    public static int lastVersionCode;
    public static int currentVersionCode;

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
