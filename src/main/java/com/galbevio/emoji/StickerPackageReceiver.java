package com.galbevio.emoji;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tormerio.inputmethod.uimodules.ui.sticker.StickerGroup;

import java.util.Iterator;

/**
 * On a package-added broadcast, looks for a known sticker group with the same package name. If one
 * matches, it logs a guide event when the tracker stored a time for that package within the last
 * ten minutes. It then imports the app's stickers and makes the group the one shown via
 * resolveStickerGroup(packageName, true).
 */
public final class StickerPackageReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || intent.getData() == null) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        boolean isAppInstalledFromInHouse = false;
        // Stops at the first group whose package name matches; other packages are ignored.
        Iterator<StickerGroup> iterator = StickerDataManager.getInstance().getStickerGroups().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            } else if (iterator.next().getPackageName().equals(packageName)) {
                isAppInstalledFromInHouse = true;
                break;
            }
        }

        if (isAppInstalledFromInHouse) {
            StickerInstallTracker.getInstance();
            long a = StickerInstallTracker.store.getLong(packageName, 0L);
            // 600000 ms is ten minutes. When no time is stored, the default 0 makes the difference
            // huge, so nothing is logged, but the import still runs.
            if (System.currentTimeMillis() - a <= 600000) {
                EventLogger2.logEvent("keyboardGuide_sticker_installed");
            }
            StickerApkManager.resolveStickerGroup(packageName, true);
        }
    }
}
