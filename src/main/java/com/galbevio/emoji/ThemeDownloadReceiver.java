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
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

        if (id > 0) {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri apkUri = downloadManager.getUriForDownloadedFile(id);

            if (apkUri != null && ThemeDownloadManager.getInstance().pendingDownloads.containsValue(id)) {
                try {
                    ApkUtils.install(context, apkUri);
                    ThemeDownloadManager tdm = ThemeDownloadManager.getInstance();
                    String themeName = tdm.getThemeIdByDownloadId(id);

                    if (themeName != null) {
                        ThemeDownloadInfo themeDownloadInfo = new ThemeDownloadInfo();
                        themeDownloadInfo.themeName = themeName;
                        ThemeDownloadManager.getElapsedDownloadTime(themeDownloadInfo);
                        tdm.pendingDownloads.remove(themeName);
                        ThemeDownloadManager.resetDownloadId(themeDownloadInfo);
                        PackageInfo pi = ApkUtils.getPackageInfo(AppContext.get(), ThemeDownloadManager.getApkPath(themeName));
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
                    String themeName = ThemeDownloadManager.getInstance().getThemeIdByDownloadId(id);
                    if (DebugUtils.isDebugBuild()) {
                        ErrorReporter.setKey("theme_name", themeName == null ? "null" : themeName);
                        ErrorReporter.logException(new IllegalStateException("theme_apk_install_failed"));
                    }
                }
            }
        }
    }
}
