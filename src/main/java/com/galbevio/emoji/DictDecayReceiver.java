/*
 * Schedules an hourly repeating alarm that broadcasts a decay action back to this receiver. When
 * the broadcast arrives, the receiver runs the personalization decay in two calls, begin and then
 * complete.
 */
package com.galbevio.emoji;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

public class DictDecayReceiver extends BroadcastReceiver {
    /**
     * 60 minutes is 3,600,000 ms, used both as the delay before the first alarm and as the repeat
     * interval.
     */
    static final long decayIntervalMillis = TimeUnit.MINUTES.toMillis(60L);

    public static void scheduleDecay(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.tormerio.inputmethod.latin.personalization.DICT_DECAY");
        intent.setClass(context, DictDecayReceiver.class);
        long currentTimeMillis = System.currentTimeMillis();
        long triggerAt = decayIntervalMillis + currentTimeMillis;
        // FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent with request code 0
        // before making a new one, so calling this again replaces the old alarm.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        if (alarmManager != null) {
            // Type 1 is AlarmManager.RTC, which uses wall-clock time and does not wake the device.
            // If the service is unavailable, scheduling is skipped without any error.
            alarmManager.setInexactRepeating(1, triggerAt, decayIntervalMillis, broadcast);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only the decay action triggers work; any other action is ignored.
        if (action.equals("com.tormerio.inputmethod.latin.personalization.DICT_DECAY")) {
            PersonalizationHelper.beginDecay();
            PersonalizationHelper.completeDecay();
        }
    }
}
