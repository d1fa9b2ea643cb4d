package com.galbevio.emoji;

import android.view.inputmethod.InputMethodSubtype;

import java.util.Locale;

/** The name a subtype's language shows under (e.g. on the space bar), in its own language. */
public final class LanguageNames {
    private LanguageNames() {
    }

    /** "English (United States)" for en_US; null without a subtype or for the no-language zz. */
    public static String getDisplayName(InputMethodSubtype subtype) {
        if (subtype == null || "zz".equals(subtype.getLocale())) {
            return null;
        }
        Locale locale = LocaleParser.parse(subtype.getLocale());
        String name = locale.getDisplayName(locale);
        return name.isEmpty() ? null : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
