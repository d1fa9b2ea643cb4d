/*
 * Queries the system input method manager for the enabled input methods, and checks whether this
 * app's own keyboard is among them and whether it is the default one.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.Collections;
import java.util.List;

public final class InputMethodUtils {

    /**
     * Any exception from the system service is printed and turned into an empty list, so callers
     * then see no enabled methods and both checks below return false.
     */
    public static synchronized List<InputMethodInfo> getEnabledInputMethods() {
        InputMethodManager inputMethodManager = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            return inputMethodManager.getEnabledInputMethodList();
        } catch (Exception ex) {
            ex.printStackTrace();
            return Collections.emptyList();
        }
    }

    public static boolean isOwnInputMethodEnabled() {
        List<InputMethodInfo> imis = InputMethodUtils.getEnabledInputMethods();
        for (InputMethodInfo imi : imis) {
            // Matches by package name, so any input method declared in this app's package counts.
            if (TextUtils.equals(imi.getPackageName(), AppContext.getContext().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOwnInputMethodDefault() {
        List<InputMethodInfo> imis = InputMethodUtils.getEnabledInputMethods();
        // The secure setting holds the id of the default method; it is compared with each enabled
        // method's id, and the matching method's package decides the result.
        String defaultInputMethod = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        for (InputMethodInfo imi : imis) {
            if (TextUtils.equals(imi.getId(), defaultInputMethod)) {
                return TextUtils.equals(imi.getPackageName(), AppContext.getContext().getPackageName());
            }
        }
        // Also false when the default id matches no enabled method, including when the setting is
        // null.
        return false;
    }
}
