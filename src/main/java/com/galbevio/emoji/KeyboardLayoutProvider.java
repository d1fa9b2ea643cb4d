package com.galbevio.emoji;

import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

/** The subtypes this keyboard declares to the system (res/xml/method.xml). */
public final class KeyboardLayoutProvider {
    private static final KeyboardLayoutProvider INSTANCE = new KeyboardLayoutProvider();

    private KeyboardLayoutProvider() {
    }

    public static KeyboardLayoutProvider getInstance() {
        return INSTANCE;
    }

    /** This keyboard's subtype of the locale and layout set; null when it declares none. */
    public static InputMethodSubtype findSubtype(String locale, String keyboardLayoutSet) {
        Context context = AppContext.get();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (InputMethodInfo info : imm.getInputMethodList()) {
            if (!info.getPackageName().equals(context.getPackageName())) {
                continue;
            }
            for (int i = 0; i < info.getSubtypeCount(); i++) {
                InputMethodSubtype subtype = info.getSubtypeAt(i);
                if (locale.equals(subtype.getLocale())
                        && keyboardLayoutSet.equals(KeyboardUtils.getKeyboardLayoutSet(subtype))) {
                    return subtype;
                }
            }
        }
        return null;
    }
}
