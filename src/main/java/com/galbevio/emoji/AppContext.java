package com.galbevio.emoji;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Process;

/**
 * The application context of the running process, set once by KeyboardApplicationBase, with the
 * version codes of the first, the previous and the current launch.
 */
public final class AppContext {
    public static Context context;
    public static boolean debugMode;
    public static final LaunchInfo firstLaunchInfo = new LaunchInfo();
    public static final LaunchInfo lastLaunchInfo = new LaunchInfo();
    public static final LaunchInfo currentLaunchInfo = new LaunchInfo();

    public static Context get() {
        return context;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getInstance() {
        return context;
    }

    /**
     * Records the launch: the first launch's version is stored once, the previous launch's version
     * becomes lastLaunchInfo (0 on the first launch) and the current one is stored for the next.
     */
    static void init(Application application) {
        context = application;
        debugMode = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        currentLaunchInfo.versionCode = AppVersionTracker.getVersionCode(application);
        SharedPreferences prefs = application.getSharedPreferences("app_launch_info", Context.MODE_PRIVATE);
        if (!prefs.contains("first_version_code")) {
            prefs.edit().putInt("first_version_code", currentLaunchInfo.versionCode).apply();
        }
        firstLaunchInfo.versionCode = prefs.getInt("first_version_code", currentLaunchInfo.versionCode);
        lastLaunchInfo.versionCode = prefs.getInt("current_version_code", 0);
        prefs.edit().putInt("current_version_code", currentLaunchInfo.versionCode).apply();
    }

    public static String getCurrentProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (name != null) {
                return name;
            }
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static final class LaunchInfo {
        public int versionCode;
    }
}
