package com.galbevio.emoji;

import android.app.Notification;
import android.app.NotificationChannel;

/**
 * How the ":work" process keeps itself alive: which of the keep-alive means are in use.
 */
public final class KeepAliveConfig {
    public static boolean keepAliveEnabled;
    public static boolean guardByAssistantProcess;
    public static boolean useForegroundService;
    public static boolean useJobScheduler;
    public static boolean useAlarmRestart;
    public static boolean useOnePixelActivity;
    public static boolean useAccountSync;
    public static boolean useSilentPlayback;
    public static Notification foregroundNotification;
    public static NotificationChannel notificationChannel;
}
