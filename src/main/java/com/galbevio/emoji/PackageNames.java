package com.galbevio.emoji;

import android.app.ActivityManager;
import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Process and package helpers of the ad library, and its background executor.
 */
public final class PackageNames {
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "AcbAds");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Runs the task on a background thread; the tag names it in the log when it fails.
     */
    public static void execute(final Runnable runnable, final String tag) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable e) {
                    Logger.errorTagged(tag, "task failed: " + e);
                }
            }
        });
    }

    public static boolean isMainProcess(Context context) {
        String processName = null;
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    processName = info.processName;
                }
            }
        }
        return processName == null || processName.equals(context.getPackageName());
    }

    /**
     * The package name with dots replaced, usable as a file or preference name prefix.
     */
    public static String getPackagePrefix(Context context) {
        return context.getPackageName().replace('.', '_');
    }
}
