package com.galbevio.emoji;

import android.view.inputmethod.InputMethodSubtype;

import java.util.HashMap;

/**
 * Subtype names: which string names a locale with a layout, and the keyboard layout set a
 * subtype's extra value names.
 */
public final class KeyboardUtils {
    private static final String KEYBOARD_LAYOUT_SET = "KeyboardLayoutSet";
    /** Layout names shown as is in a subtype name ("English (QWERTY)"). */
    private static final HashMap<String, String> replacementNames = new HashMap<>();

    private KeyboardUtils() {
    }

    public static void init() {
        if (!replacementNames.isEmpty()) {
            return;
        }
        for (String layout : new String[]{"qwerty", "qwertz", "azerty", "dvorak", "colemak", "pcqwerty"}) {
            replacementNames.put(layout, layout.toUpperCase(java.util.Locale.ROOT));
        }
    }

    /** The layout set of the subtype's extra value ("KeyboardLayoutSet=qwerty"), qwerty when it names none. */
    public static String getKeyboardLayoutSet(InputMethodSubtype subtype) {
        String layout = subtype == null ? null : subtype.getExtraValueOf(KEYBOARD_LAYOUT_SET);
        return layout == null ? "qwerty" : layout;
    }

    /** The "no language" locale is named by its layout ("Alphabet (QWERTZ)"), others by their language. */
    public static int getSubtypeNameResId(String locale, String layout) {
        return needsReplacementName(locale) ? R.string.subtype_no_language_layout : R.string.subtype_generic;
    }

    /** The "no language" locale zz is named by its layout alone. */
    public static boolean needsReplacementName(String locale) {
        return "zz".equals(locale);
    }

    public static String getReplacementName(String layout) {
        init();
        String name = replacementNames.get(layout);
        return name == null ? layout : name;
    }

    /** The language shows on the space bar when more than one language can be switched to. */
    public static boolean shouldShowLanguage(boolean languageSwitchEnabled) {
        return languageSwitchEnabled;
    }
}
