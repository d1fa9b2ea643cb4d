package com.galbevio.emoji;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Who installed this app, and whether a package is installed.
 */
public final class InstallerChecker {

    private InstallerChecker() {
    }

    /** This app was installed by the given installer, e.g. "com.android.vending" (Play Store). */
    public static boolean isInstalledBy(String installerPackage) {
        Context context = AppContext.getContext();
        return installerPackage.equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }

    /** The package is installed on the device. */
    public static boolean isValid(String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
