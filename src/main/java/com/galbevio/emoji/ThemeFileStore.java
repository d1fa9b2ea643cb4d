package com.galbevio.emoji;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThemeFileStore {

    public static long RESULT_INVALID = -100;
    public static long RESULT_INSTALLED = -99;
    public static long RESULT_DOWNLOADING = -98;
    public static long RESULT_NO_PERMISSION = -97;

    private final Context context;
    private final DownloadManager downloadManager;
    private Handler mainHandler;
    private static volatile ThemeFileStore instance;

    ArrayMap<String, Long> pendingDownloads = new ArrayMap<>();

    public static long getElapsedDownloadTime(ThemeDownloadInfo config) {

        long downloadId = getDownloadId(config);
        if (downloadId > 0) {
            long now = SystemClock.elapsedRealtime();
            return now - PreferenceStore.getInstance().getLong(
                    "ThemeDownloadManager.apk_download_time" + config.themeName, now);
        }
        return 0;
    }

    public final boolean downloadUpdate(ThemeInfo theme)
    {
        boolean download = false;
        if (InstallerChecker.isInstalledBy("com.android.vending")) {
            MarketLauncher.launch(theme.creatorName);

        } else {
            ThemeDownloadInfo.Builder builders = new ThemeDownloadInfo.Builder();
            builders.themeName = theme.themeName;
            builders.displayName = theme.localeTag;
            download = startDownload(builders.build()) > 0;
        }

        return download;
    }

    public final boolean isDownloading(String theme) {
        return pendingDownloads.containsKey(theme);
    }

    public static ThemeFileStore getInstance() {

        if (instance == null) {
            synchronized (ThemeFileStore.class) {
                if (instance == null) {
                    instance = new ThemeFileStore();
                }
            }
        }
        return instance;
    }

    private ThemeFileStore() {
        mainHandler = new Handler(Looper.getMainLooper());
        context = AppContext.getContext();
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static String getApkPath(String fileName) {

        return getThemeDir() + File.separator + fileName + ".apk";
    }

    public static List<ApkFileInfo> listDownloadedApks() {

        List<ApkFileInfo> apkList = new ArrayList<>();

        File dir = new File(getThemeDir());
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            PackageInfo info;
            if (files == null) return apkList;

            for (File f : files) {
                if (!f.getPath().endsWith(".apk")) continue;
                if ((info = ApkUtils.getPackageInfo(
                        AppContext.getContext(), f.getAbsolutePath())) != null)
                    apkList.add(new ApkFileInfo(info.packageName,
                            f.getName().substring(0, f.getName().indexOf(".apk")), info.versionCode));
            }
        }
        return apkList;
    }

    public static final class ApkFileInfo {
        public String packageName;
        public String fileName;
        public int versionCode;

        public ApkFileInfo(String packageName, String fileName, int versionCode) {
            this.packageName = packageName;
            this.fileName = fileName;
            this.versionCode = versionCode;
        }

        @Override
        public final String toString() {
            return "[" + packageName + "," + fileName + "," + versionCode + "]";
        }
    }

    public static void resetDownloadId(ThemeDownloadInfo config) {

        PreferenceStore.getInstance().putLong(getDownloadIdKey(config), -1);
    }

    private synchronized long startDownload(ThemeDownloadInfo config) {

        if (config == null || TextUtils.isEmpty(config.displayName)) return RESULT_INVALID;

        File apk = null;
        boolean alreadyInstalled = false;

        try {
            apk = new File(getApkPath(config.themeName));

            PackageInfo info = ApkUtils.getPackageInfo(context, apk.getPath());
            if (info != null) {

                alreadyInstalled = true;
            }

        } catch (Exception e){

            e.printStackTrace();
        }

        if (alreadyInstalled) {

            ApkUtils.install(context, Uri.fromFile(apk));
            return RESULT_INSTALLED;
        }

        long downloadId = getDownloadId(config);
        if (downloadId > 0) {

            int status = ApkUtils.queryDownloadStatus(downloadManager, downloadId);

            if (status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PAUSED) {

                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    ToastUtil.show("Update apk downloading...");
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show("Update apk downloading...");
                        }
                    });
                }

                return RESULT_DOWNLOADING;

            } else if (status == DownloadManager.STATUS_SUCCESSFUL) {

                Uri apkUri = downloadManager.getUriForDownloadedFile(downloadId);
                if (apkUri != null && ApkUtils.getPackageInfo(context, apkUri.getPath()) != null) {

                    ApkUtils.install(context, apkUri);
                    return RESULT_INSTALLED;
                }
            }

            Logger.log("try remove download file ,id = " + downloadId);

            if(ApkUtils.canInstallPackages(context) && downloadId > 0){

                Logger.log("Removed download file ,id = " + downloadId);
                downloadManager.remove(downloadId);
            }
        }

        if(!ApkUtils.canInstallPackages(context)){

            String packageName = "com.android.providers.downloads";
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse( "package:"+packageName ));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size()>0)
                context.startActivity(intent);
            return RESULT_NO_PERMISSION;
        }

        if (pendingDownloads.containsKey(config.themeName)) {
            return RESULT_DOWNLOADING;
        }

        PreferenceStore.getInstance().putLong("ThemeDownloadManager.apk_download_time" + config.themeName, SystemClock.elapsedRealtime());

        if (config == null || TextUtils.isEmpty(config.displayName)) {
            throw new IllegalArgumentException("ThemeDownloadManager got invalid Config:" + config);
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(config.displayName));
        request.setVisibleInDownloadsUi(config.enabled);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
                "theme" + File.separator + config.themeName + ".apk");
        request.setTitle("Downloading " + config.themeName + " theme");
        request.setDescription("Downloading");
        request.setMimeType("application/vnd.android.package-archive");
        // -1 allows every network type
        request.setAllowedNetworkTypes(config.autoApply ? DownloadManager.Request.NETWORK_WIFI : -1);
        downloadId = downloadManager.enqueue(request);

        Logger.log("jdoe -- begin to download downloadId: " + downloadId);
        PreferenceStore.getInstance().putLong(getDownloadIdKey(config), downloadId);
        pendingDownloads.put(config.themeName, downloadId);

        return downloadId;
    }

    final String getThemeIdByDownloadId(long downloadId) {

        if (pendingDownloads.containsValue(downloadId)) {

            for (Map.Entry<String, Long> entry : pendingDownloads.entrySet()) {

                if (entry.getValue() == downloadId) return entry.getKey();
            }
            return null;
        }
        return null;
    }

    private static String getThemeDir() {

        String dirName = ExternalStorage.getInstance().tempDir + File.separator + "theme";
        File f = new File(dirName);
        if (!f.exists()) f.mkdirs();
        return dirName;
    }

    private static long getDownloadId(ThemeDownloadInfo config) {

        return PreferenceStore.getInstance().getLong(getDownloadIdKey(config), -1);
    }

    private static String getDownloadIdKey(ThemeDownloadInfo config) {

        if (config == null || TextUtils.isEmpty(config.getDownloadKey())) {

            return "ThemeDownloadManager.apk_download_id";
        }

        return config.getDownloadKey();
    }
}
