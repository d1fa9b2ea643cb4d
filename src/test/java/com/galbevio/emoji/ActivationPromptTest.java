package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivationPromptTest {
    private Application app;

    @Before
    public void setUp() {
        // A new application starts for each test; its unlock receiver is registered anew.
        org.robolectric.util.ReflectionHelpers.setStaticField(UnlockScreenManager.class, "instance", null);
        Start.hostMainLoop();
        app = RuntimeEnvironment.getApplication();
    }

    private void enableOwnKeyboard(boolean asDefault) {
        InputMethodInfo info = new InputMethodInfo(app.getPackageName(), "com.galbevio.emoji.Ime", "Emoji", null);
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(info));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                asDefault ? info.getId() : "other/.Ime");
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void unlockShowsTheAlertByTheRemoteIntervalAndCount() {
        UnlockScreenManager.getInstance().listener = new ActivateAlertCondition();
        PreferenceStore prefs = PreferenceStore.getInstance();

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(ActivateAlertActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, prefs.getInt("showActivateKeyboardAlertCount", 0));

        // Within IntervalHours (24) of the last showing nothing is scheduled.
        assertFalse(new ActivateAlertCondition().onUnlock());

        // Once the interval has passed it shows again, up to MaximumTimes (3) showings.
        for (int shown = 1; shown < 3; shown++) {
            prefs.putLong("lastShowActivateKeyboardAlertTime", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25));
            assertTrue(new ActivateAlertCondition().onUnlock());
            shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        }
        assertEquals(3, prefs.getInt("showActivateKeyboardAlertCount", 0));
        prefs.putLong("lastShowActivateKeyboardAlertTime", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25));
        assertFalse(new ActivateAlertCondition().onUnlock());
    }

    @Test
    public void noAlertWhileTheKeyboardIsDefault() {
        enableOwnKeyboard(true);
        assertFalse(new ActivateAlertCondition().onUnlock());
    }

    @Test
    public void alertEnableOpensKeyboardSettingsWhileNotEnabledAndCloseFinishes() {
        ActivateAlertActivity activity = Robolectric.buildActivity(ActivateAlertActivity.class).setup().get();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ak).performClick();
        assertEquals(KeyboardSettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        ActivateAlertActivity second = Robolectric.buildActivity(ActivateAlertActivity.class).setup().get();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ry).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void activationPromptReturnsOkOnceTheKeyboardIsDefault() {
        ActivityController<MessageLogger> controller = Robolectric.buildActivity(MessageLogger.class,
                new Intent(app, MessageLogger.class).putExtra("from", 3)).setup();
        MessageLogger activity = controller.get();
        assertFalse(activity.isFinishing());

        // Not enabled: "activate" opens the system's input method settings.
        activity.findViewById(R.id.home02_activation_button).performClick();
        // ... with the select-keyboard guide over it.
        assertEquals(StatusToastActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, nextStarted().getAction());

        enableOwnKeyboard(true);
        controller.pause().resume();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void statusGuideStaysUntilTheKeyboardIsEnabled() {
        Intent intent = new Intent(app, StatusToastActivity.class)
                .putExtra("type", SelectKeyboardGuideView.MODE_DEFAULT).putExtra("description", "enable it");
        StatusToastActivity activity = Robolectric.buildActivity(StatusToastActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());

        enableOwnKeyboard(false);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectKeyboardGuideStaysUntilTheKeyboardIsDefault() {
        ToastManager.getInstance().showBoldMessage("switch");
        Intent intent = nextStarted();
        assertEquals(StatusToastActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(SelectKeyboardGuideView.MODE_SELECT_KEYBOARD, intent.getIntExtra("type", 0));

        StatusToastActivity activity = Robolectric.buildActivity(StatusToastActivity.class, intent).setup().get();
        enableOwnKeyboard(false);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());

        enableOwnKeyboard(true);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }
}
