/*
 * Measures typing speed for each time the keyboard window is shown and hidden. The single instance
 * listens on EventBus for keyboard events: showing the window resets the key count, committed text
 * and inside input each count a key with its time, and hiding the window turns the count and
 * elapsed time into keys per minute. Up to 200 recent speeds and a running key total are loaded
 * from SharedPreferences at construction and written back on each hide.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

/**
 * Records typing speed samples per keyboard session and persists them.
 */

public class TypeSpeedManager {

    private static final String TAG = "RecordTypeSpeedManager";
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile TypeSpeedManager instance;
    private long firstKeyTime = 0;
    private long lastKeyTime = 0;
    private long keyCount = 0;

    private ArrayDeque<Float> speeds;
    /**
     * Grows by one per recorded key and is never reset, so it is a running key count across
     * sessions.
     */
    private long totalTime;

    private Receiver inputListener;

    public static TypeSpeedManager getInstance() {
        if (instance == null) {
            synchronized (TypeSpeedManager.class) {
                if (instance == null) {
                    instance = new TypeSpeedManager();
                }
            }
        }
        return instance;
    }

    private TypeSpeedManager() {
        speeds = new ArrayDeque<>();
        // One receiver handles all five event names; onNotification tells them apart by name.
        inputListener = this::onNotification;
        EventBus.register("hs.keyboard.finishInputInside", inputListener);
        EventBus.register("hs.inputmethod.framework.api.INPUT_TEXT_COMMITTED", inputListener);
        EventBus.register("hs.inputmethod.framework.api.SHOW_WINDOW", inputListener);
        EventBus.register("hs.inputmethod.framework.api.HIDE_WINDOW", inputListener);
        EventBus.register("hs.inputmethod.framework.api.SHOW_INPUTMETHOD", inputListener);

        SharedPreferences sharedPreferences = AppContext
                .getContext()
                .getSharedPreferences("pref_record_type_speed",
                        Context.MODE_PRIVATE);
        Set<String> stringSet = sharedPreferences.getStringSet("pref_key_type_speed_string_set",
                new HashSet<String>());
        // Speeds are stored as strings because SharedPreferences holds string sets but no float
        // lists; each one is parsed back into the deque.
        if (stringSet != null) {
            for (String s : stringSet) {
                float aFloat = Float.valueOf(s);
                speeds.add(aFloat);
            }
        }
        totalTime = sharedPreferences.getLong("pref_key_type_total_time_long", 0L);
    }

    private void onNotification(String name, EventMessage message) {
        switch (name) {
            case "hs.keyboard.finishInputInside":
                Logger.logWarning(TAG, "HS_NOTIFICATION_FINISH_INPUT_INSIDE");
                recordKeyPress();
                break;
            case "hs.inputmethod.framework.api.INPUT_TEXT_COMMITTED":
                Logger.logWarning(TAG, "HS_NOTIFICATION_INPUT_TEXT_COMMITTED");
                recordKeyPress();
                break;
            case "hs.inputmethod.framework.api.SHOW_INPUTMETHOD":
                Logger.logWarning(TAG, "HS_NOTIFICATION_SHOW_INPUTMETHOD 展示输入法！");
                break;
            case "hs.inputmethod.framework.api.SHOW_WINDOW":
                Logger.logWarning(TAG, "handleKeyboardShow！");

                // Only the count is reset; firstKeyTime is set again by the next recorded key,
                // since recordKeyPress treats a zero count as the start of a session.
                keyCount = 0;
                break;
            case "hs.inputmethod.framework.api.HIDE_WINDOW":
                // Fewer than two keys or no elapsed time give no usable sample, and the equal-time
                // check keeps the division below from dividing by zero.
                if (keyCount <= 1 || firstKeyTime == lastKeyTime) {
                    Logger.logWarning(TAG,
                            "handleKeyboardHide! 样本不够");
                    break;
                }
                // keys per minute over this session
                float average = 60000.0F / (lastKeyTime - firstKeyTime) * keyCount;
                Logger.logWarning(TAG, "handleKeyboardHide! speed: " + average);
                // Holds at most 200 samples by dropping the oldest before adding.
                if (speeds.size() >= 200) {
                    speeds.removeFirst();
                }
                speeds.addLast(average);

                Set<String> stringSet1 = new HashSet<>();
                for (Float speed : speeds) {
                    String s = String.valueOf(speed);
                    stringSet1.add(s);
                }

                SharedPreferences preferences = AppContext
                        .getContext()
                        .getSharedPreferences("pref_record_type_speed",
                                Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = preferences.edit();
                edit.putLong("pref_key_type_total_time_long", totalTime);
                edit.putStringSet("pref_key_type_speed_string_set", stringSet1);
                edit.apply();
                break;
            default:
                break;
        }
    }


    private void recordKeyPress() {
        long currentTime = System.currentTimeMillis();
        if (keyCount == 0) {
            firstKeyTime = currentTime;
        }
        keyCount++;
        totalTime++;
        lastKeyTime = currentTime;
    }

}
