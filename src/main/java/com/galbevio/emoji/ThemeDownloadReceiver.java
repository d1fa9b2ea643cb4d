/*
 * Handles a download-completed broadcast. If the download id is one of the pending theme downloads
 * and has a file, the receiver starts the APK install, removes the theme's pending entry and
 * resets its download id. If the downloaded APK then yields package info, it posts
 * NOTIFICATION_THEME_DOWNLOADED with the theme name, package name and version code. Exceptions are
 * caught, and on debug builds they are reported together with the theme name.
 */
package com.galbevio.emoji;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

public class ThemeDownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // With the -1 default and the > 0 check, intents without a usable id are ignored.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

        if (id > 0) {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri apkUri = downloadManager.getUriForDownloadedFile(id);

            // Only ids stored as values in pendingDownloads are acted on, so other completed
            // downloads are ignored.
            if (apkUri != null && ThemeFileStore.getInstance().pendingDownloads.containsValue(id)) {
                try {
                    ApkUtils.install(context, apkUri);
                    ThemeFileStore tdm = ThemeFileStore.getInstance();
                    String themeName = tdm.getThemeIdByDownloadId(id);

                    if (themeName != null) {
                        ThemeDownloadInfo themeDownloadInfo = new ThemeDownloadInfo();
                        themeDownloadInfo.themeName = themeName;
                        ThemeFileStore.getElapsedDownloadTime(themeDownloadInfo);
                        // pendingDownloads is keyed by theme name and holds the download id as its
                        // value.
                        tdm.pendingDownloads.remove(themeName);
                        ThemeFileStore.resetDownloadId(themeDownloadInfo);
                        PackageInfo pi = ApkUtils.getPackageInfo(AppContext.get(), ThemeFileStore.getApkPath(themeName));
                        if (pi != null) {
                            EventMessage message = new EventMessage();
                            message.put("themeName", themeName);
                            message.put("themePackageName", pi.packageName);
                            message.put("themeVersionCode", pi.versionCode);
                            EventBus.post("NOTIFICATION_THEME_DOWNLOADED", message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The name is looked up again because the one inside the try block is out of
                    // scope; a null name is reported as the string "null".
                    String themeName = ThemeFileStore.getInstance().getThemeIdByDownloadId(id);
                    if (Logger.isDebugBuild()) {
                        CrashReporter.getInstance().setKey("theme_name", themeName == null ? "null" : themeName);
                        CrashReporter.getInstance().logException(new IllegalStateException("theme_apk_install_failed"));
                    }
                }
            }
        }
    }
}
