package com.galbevio.emoji;

import android.view.inputmethod.InputMethodSubtype;

/** Builds the keyboard's subtypes. */
public final class InputMethodSubtypeFactory {
    private InputMethodSubtypeFactory() {
    }

    public static InputMethodSubtype createSubtype(int nameResId, int iconResId, String locale, String mode,
            String extraValue, boolean isAsciiCapable, int id) {
        return new InputMethodSubtype.InputMethodSubtypeBuilder()
                .setSubtypeNameResId(nameResId)
                .setSubtypeIconResId(iconResId)
                .setSubtypeLocale(locale)
                .setSubtypeMode(mode)
                .setSubtypeExtraValue(extraValue)
                .setIsAsciiCapable(isAsciiCapable)
                .setSubtypeId(id)
                .build();
    }
}
