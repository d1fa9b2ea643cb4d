package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.EditText;
import android.widget.LinearLayout;

import android.support.v7.app.AlertDialog;

import com.tormerio.inputmethod.keyboard.MainKeyboardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The language settings: selected and available languages; an added language is saved when the screen pauses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LanguageSettingsActivityTest {

    /** The program's start: a new language manager and no language enabled yet. */
    @Before
    public void start() {
        Start.hostMainLoop();
        ReflectionHelpers.setStaticField(LanguageManager.class, "instance", null);
        for (LanguageManager.LanguageEntry entry : LanguageManager.subtypesByLocale.values()) {
            entry.enabled = false;
        }
    }

    private static ActivityController<LanguageSettingsActivity> open() {
        return Robolectric.buildActivity(LanguageSettingsActivity.class,
                new Intent("com.galbevio.emoji.LAUNCH_LANGUAGE_SETTINGS")).setup();
    }

    static View row(LinearLayout container, String locale) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            if (row instanceof SelectedLanguageItem && ((SelectedLanguageItem) row).getLocale().equals(locale)
                    || row instanceof AvailableLanguageItem && ((AvailableLanguageItem) row).getLocale().equals(locale)) {
                return row;
            }
        }
        return null;
    }

    private static List<String> locales(LinearLayout container, Class<?> rowClass) {
        List<String> locales = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            if (rowClass.isInstance(row)) {
                locales.add(row instanceof SelectedLanguageItem ? ((SelectedLanguageItem) row).getLocale()
                        : ((AvailableLanguageItem) row).getLocale());
            }
        }
        return locales;
    }

    @Test
    public void anAddedLanguageMovesToTheSelectedListAndIsSaved() {
        Start.hostMainLoop();
        ActivityController<LanguageSettingsActivity> controller = Robolectric.buildActivity(LanguageSettingsActivity.class,
                new Intent("com.galbevio.emoji.LAUNCH_LANGUAGE_SETTINGS")).setup();
        LanguageSettingsActivity activity = controller.get();
        LinearLayout selected = activity.findViewById(R.id.u9);
        LinearLayout available = activity.findViewById(R.id.u4);
        assertTrue(locales(selected, SelectedLanguageItem.class).contains(LanguageManager.getInstance().currentLanguage.subtype.getLocale()));

        AvailableLanguageItem row = (AvailableLanguageItem) available.getChildAt(0);
        String added = row.getLocale();
        row.performClick();
        assertTrue(locales(selected, SelectedLanguageItem.class).contains(added));
        assertTrue(!locales(available, AvailableLanguageItem.class).contains(added));

        controller.pause();
        SharedPreferences prefs = LanguageManager.getInstance().preferences;
        List<String> saved = new ArrayList<>();
        for (int i = 0; prefs.contains("current_language_list_" + i); i++) {
            saved.add(prefs.getString("current_language_list_" + i, ""));
        }
        assertEquals(locales(selected, SelectedLanguageItem.class).size(), saved.size());
        assertTrue(saved.contains(added));
    }

    @Test
    public void removalTickAndLayoutLastAcrossARestartAndTheKeyboardTypesTheLayout() {
        InputMethodSubtype defaultFrench = LanguageManager.getSubtype("fr");
        ActivityController<LanguageSettingsActivity> controller = open();
        LinearLayout selected = controller.get().findViewById(R.id.u9);
        LinearLayout available = controller.get().findViewById(R.id.u4);
        row(available, "fr").performClick();
        row(available, "de").performClick();
        SelectedLanguageItem french = (SelectedLanguageItem) row(selected, "fr");
        french.performClick();
        ((SelectedLanguageItem) row(selected, "de")).getChildAt(3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.zg).performClick();
        french.getChildAt(2).performClick();
        AlertDialog layouts = (AlertDialog) ShadowDialog.getLatestDialog();
        layouts.getListView().performItemClick(null, 2, 2);
        layouts.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("azerty", french.getKBDLayout());
        controller.pause();

        // A restart: the subtype table is read anew and the saved settings restored.
        start();
        LanguageManager.subtypesByLocale.get("fr").subtype = defaultFrench;
        LanguageManager restarted = LanguageManager.getInstance();
        assertEquals("fr", restarted.currentLanguage.subtype.getLocale());
        assertTrue(LanguageManager.subtypesByLocale.get("fr").enabled);
        assertFalse(LanguageManager.subtypesByLocale.get("de").enabled);

        // The keyboard types French on AZERTY.
        KeyboardService ime = Robolectric.buildService(KeyboardService.class).create().get();
        View input = ime.onCreateInputView();
        ime.setInputView(input);
        EditText editText = new EditText(controller.get());
        EditorInfo info = new EditorInfo();
        KeyboardHarness.attach(ime, info, editText.onCreateInputConnection(info));
        Keyboard keyboard = ((MainKeyboardView) KeyboardHarness.keyboardView(input)).getKeyboard();
        assertEquals("fr", keyboard.layout.subtype.getLocale());
        assertEquals('a', keyboard.keys.get(0).code);
    }

    @Test
    public void removingTheTickedFirstLanguageTicksTheNextOne() {
        ActivityController<LanguageSettingsActivity> controller = open();
        LinearLayout selected = controller.get().findViewById(R.id.u9);
        row((LinearLayout) controller.get().findViewById(R.id.u4), "fr").performClick();
        SelectedLanguageItem first = (SelectedLanguageItem) selected.getChildAt(0);
        first.performClick();
        first.getChildAt(3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.zg).performClick();

        LanguageManager.LanguageEntry current = LanguageManager.getInstance().currentLanguage;
        assertEquals(((SelectedLanguageItem) selected.getChildAt(0)).getLocale(), current.subtype.getLocale());
        assertTrue(current.enabled);
    }
}
