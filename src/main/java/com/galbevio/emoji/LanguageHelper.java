/*
 * Static facade over the LanguageManager singleton for looking up subtypes, enabling languages and
 * resolving the keyboard layout of a locale.
 */
package com.galbevio.emoji;

import android.view.inputmethod.InputMethodSubtype;

import java.util.List;

public final class LanguageHelper {
    public static InputMethodSubtype getSubtype(String locale) {
        return LanguageManager.getInstance().getSubtype(locale);
    }

    public static List<InputMethodSubtype> getEnabledSubtypes() {
        return LanguageManager.getInstance().getSubtypes(true);
    }

    public static void setLanguageEnabled(String locale, boolean isEnable) {
        LanguageManager.getInstance().setEnabled(locale, isEnable);
    }

    /**
     * Resolves the layout in three steps: the in-memory layoutByLanguage cache first, then the
     * saved preference, which is cached when found, and finally the subtype's default from
     * LanguageManager. An empty saved value counts as unset.
     */
    public static String getKeyboardLayout(String locale) {
        LanguageManager ins = LanguageManager.getInstance();
        if (ins.layoutByLanguage.get(locale) == null) {
            String layout = ins.preferences.getString("current_language_keyboard_layout_" + String.valueOf(locale), "");
            if (!layout.equals("")) {
                ins.layoutByLanguage.put(locale, layout);
                return layout;
            } else {
                return LanguageManager.getKeyboardLayout(locale);
            }
        } else {
            return ins.layoutByLanguage.get(locale);
        }
    }
}
