package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The language settings: selected and available languages; an added language is saved when the screen pauses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LanguageSettingsActivityTest {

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
        AppContext.init(RuntimeEnvironment.getApplication());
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
}
