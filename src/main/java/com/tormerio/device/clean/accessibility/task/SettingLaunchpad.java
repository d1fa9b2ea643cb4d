package com.tormerio.device.clean.accessibility.task;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.galbevio.emoji.AccessibilityHub;
import com.galbevio.emoji.AppContext;

/** Opens and closes the Settings pages the accessibility tasks work on. */
public final class SettingLaunchpad {

    private static volatile boolean opened;

    /** Brings the details page of pkgName to the front; with no package, the storage page. */
    public static void openSettingsPage(String pkgName) {
        Intent intent = pkgName == null ? new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS)
                : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", pkgName, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        try {
            AppContext.getContext().startActivity(intent);
            opened = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Leaves the page openSettingsPage() opened with a Back press through the accessibility service. */
    public static void closeSettingsPage() {
        AccessibilityService service = AccessibilityHub.getHub().getService();
        if (opened && service != null) {
            service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
        }
        opened = false;
    }
}
