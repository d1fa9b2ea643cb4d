/*
 * Decides whether to invite the user to a remotely configured survey, either by launching
 * SurveyDialogActivity or by posting a notification. Both paths run the same gates in order: the
 * remote enable switch, a URL for the current region, a per-URL probability roll, a per-URL shown
 * flag and a minimum session count. The "SurveyMonkey" preference store keeps the stored roll
 * under "vote_key_<url>" and the shown flag under "user_key_<url>", so each URL is offered at most
 * once. For notifications, pendingVoteUrl and the dynamically registered receiver link a
 * notification tap back to opening the URL.
 */
package com.galbevio.emoji;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SurveyMonkeyManager {
    /**
     * Backs both per-URL flags: "vote_key_<url>" for the roll result and "user_key_<url>" for an
     * invite already shown.
     */
    private static PreferenceStore prefs = PreferenceStore.getInstance(AppContext.get(), "SurveyMonkey");
    /**
     * Only set and read through setEnabled and isEnabled; the two show methods check the remote
     * switch instead.
     */
    private static boolean enabled = false;
    /**
     * URL of the last posted notification; the receiver opens a broadcast's URL only when it
     * matches this value.
     */
    private static String pendingVoteUrl;
    /**
     * On a matching tap it opens the URL in a new task, which starting from the application
     * context requires, then unregisters itself so later broadcasts go unhandled until
     * tryShowNotification registers it again.
     */
    private static BroadcastReceiver voteReceiver = new BroadcastReceiver() {
        public final void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String url = intent.getStringExtra("VOTE_URL");
                if (!TextUtils.isEmpty(url) && url.equals(SurveyMonkeyManager.pendingVoteUrl)) {
                    Uri contentUrl = Uri.parse(url);
                    Intent intent2 = new Intent("android.intent.action.VIEW", contentUrl);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.get().startActivity(intent2);
                    AppContext.get().unregisterReceiver(SurveyMonkeyManager.voteReceiver);
                    EventLogger2.logEvent("temp_surveymonkey_alert_button_click");
                }
            }
        }
    };

    public static void setEnabled(boolean enabled) {
        SurveyMonkeyManager.enabled = enabled;
    }

    /**
     * Launches the survey activity when every gate passes and returns true; the URL is marked as
     * shown at launch, before the user taps Start or Close.
     */
    public static boolean tryShowInActivity() {
        if (!isConfigEnabled()) {
            return false;
        }
        SurveyConfig voteConfig = getVoteConfig();
        if (voteConfig == null || TextUtils.isEmpty(voteConfig.url)) {
            return false;
        }
        // The roll comes before the shown check and is stored even when this call later returns
        // false, so a URL's outcome is fixed from its first evaluation.
        if (!shouldShowVote(voteConfig.url, voteConfig.probability)) {
            return false;
        }
        if (isUserVoted(voteConfig.url)) {
            return false;
        }
        if (SessionTracker2.getTotalSessionCount() >= getMinSessions()) {
            Intent intent = new Intent(AppContext.get(), SurveyDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("VOTE_URL", voteConfig.url);
            AppContext.get().startActivity(intent);
            markUserVoted(voteConfig.url);
            return true;
        }
        return false;
    }

    private static boolean isUserVoted(String str) {
        return prefs.getBoolean("user_key_" + str, false);
    }

    /**
     * Rolls once per URL and remembers the outcome. Example: probability 30 and Math.random() of
     * 0.25 give 25 < 30, so true is stored and later calls return true without rolling;
     * probability 0 never passes and 100 always does, since Math.random() is below 1.
     */
    private static boolean shouldShowVote(String url, int probability) {
        String probabilityKey = "vote_key_" + url;
        boolean z = true;
        if (prefs.contains(probabilityKey)) {
            if (!prefs.getBoolean(probabilityKey, false)) {
                z = false;
            }
            return z;
        }
        boolean z2;
        if (Math.random() * 100.0d < ((double) probability)) {
            z2 = true;
        } else {
            z2 = false;
        }
        if (z2) {
            prefs.putBoolean(probabilityKey, true);
        } else {
            prefs.putBoolean(probabilityKey, false);
        }
        return z2;
    }

    private static void markUserVoted(String str) {
        prefs.putBoolean("user_key_" + str, true);
    }

    /**
     * Same gates as tryShowInActivity; on success it posts an ongoing notification whose tap sends
     * a package-scoped broadcast to voteReceiver. If notify throws it returns false and the URL is
     * not marked.
     */
    public static boolean tryShowNotification() {
        if (!isConfigEnabled()) {
            return false;
        }
        SurveyConfig voteConfig = getVoteConfig();
        if (voteConfig == null || TextUtils.isEmpty(voteConfig.url)) {
            return false;
        }
        if (!shouldShowVote(voteConfig.url, voteConfig.probability)) {
            return false;
        }
        if (isUserVoted(voteConfig.url)) {
            return false;
        }
        if (SessionTracker2.getTotalSessionCount() < getMinSessions()) {
            return false;
        }
        NotificationManager notificationManager = (NotificationManager) AppContext.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; creating one again with the same id is
        // allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("survey_monkey_notification_id", "SurveyMonkey", 4));
        }
        String str = voteConfig.url;
        pendingVoteUrl = str;
        Intent intent = new Intent("com.tormerio.feature.surveymonkey.broadcast.action");
        intent.setPackage(AppContext.get().getPackageName());
        intent.putExtra("VOTE_URL", str);
        // An existing pending intent with
        // request code 555 takes the new URL extra.
        PendingIntent broadcast = PendingIntent.getBroadcast(AppContext.get(), 555, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tormerio.feature.surveymonkey.broadcast.action");
        // Registered on each call; the receiver unregisters itself after handling a matching tap.
        AppContext.get().registerReceiver(voteReceiver, intentFilter);
        Drawable icon_launcher = ContextCompat.getDrawable(AppContext.get(), R.drawable.ic_launcher);
        // Renders the launcher drawable into a bitmap at its intrinsic size for the large icon.
        Bitmap drawableToBitmap = Bitmap.createBitmap(icon_launcher.getIntrinsicWidth(), icon_launcher.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(drawableToBitmap);
        icon_launcher.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon_launcher.draw(canvas);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContext.get(), "survey_monkey_notification_id")
                .setContentTitle(AppContext.get().getString(R.string.serveymonkey_title))
                .setContentText(AppContext.get().getString(R.string.surveymonkey_notification_content))
                .setSmallIcon(R.drawable.ic_launcher).setLargeIcon(drawableToBitmap);
        builder.setOngoing(true);
        builder.setAutoCancel(true);
        builder.setPriority(1);
        builder.setContentIntent(broadcast);
        Notification build = builder.build();
        try {
            // The URL is marked as shown only after notify returns without throwing.
            notificationManager.notify(665555, build);
            EventLogger2.logEvent("temp_surveymonkey_alert_show");
            markUserVoted(voteConfig.url);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    private static boolean isConfigEnabled() {
        return RemoteConfig.getBoolean(false, new String[]{"Application", "SurveyMonkeyAlert", "Enable"});
    }

    /**
     * Reads the entry for the current region, which holds a "URL" list and a "Probability"
     * integer. It takes the first URL, in shuffled order, that has not been shown and has either
     * no stored roll or a stored true roll. If none qualifies, the url stays empty and both
     * callers treat that as nothing to show.
     */
    private static SurveyConfig getVoteConfig() {
        String countryCode = RegionManager.getRegionCode();
        Map map = RemoteConfig.getMap("Application", "SurveyMonkeyAlert", "EnableCountry");
        if (map == null || map.size() == 0 || !map.containsKey(countryCode)) {
            return null;
        }
        Map map2 = (Map) map.get(countryCode);
        if (map2 == null || map2.size() == 0) {
            return null;
        }
        List list = (List) map2.get("URL");
        if (list == null || list.size() == 0) {
            return null;
        }
        // Random order, so the pick among eligible URLs varies.
        Collections.shuffle(list);
        String str = "";
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String str2 = (String) it.next();
            if (!isUserVoted(str2)) {
                String str3 = "vote_key_" + str2;
                if (!prefs.contains(str3) || prefs.getBoolean(str3, false)) {
                    str = str2;
                    break;
                }
            }
        }
        return new SurveyConfig(str, (Integer) map2.get("Probability"));
    }

    private static int getMinSessions() {
        // Defaults to 0, so without the setting any non-negative session count passes.
        return RemoteConfig.getInt(0, new String[]{"Application", "SurveyMonkeyAlert", "MinSessions"});
    }

    static final class SurveyConfig {
        int probability;
        String url;

        SurveyConfig(String url, int probability) {
            this.url = url;
            this.probability = probability;
        }
    }
}
