/*
 * Static shortcuts that route calls into the running KeyboardService singleton. Each fetches the
 * instance first, and most of them skip their work or return null or false when no service is
 * running.
 */
package com.galbevio.emoji;

import java.util.Locale;

public final class ImeHelper {

    /**
     * 获取当前正在输入的应用的包名。
     */
    public static String getCurrentPackageName() {
        // Null when no service is running or no editor is bound, so callers must handle a null
        // package name.
        KeyboardService keyboardService = KeyboardService.getInstance();
        if (keyboardService != null && keyboardService.getCurrentInputEditorInfo() != null) {
            return keyboardService.getCurrentInputEditorInfo().packageName;
        }
        return null;
    }

    /**
     * 提交文本。
     * @param text 提交的文本。
     */
    public static void commitText(String text) {
        // The text is dropped without notice when the service is not running.
        KeyboardService keyboardService = KeyboardService.getInstance();
        if (keyboardService != null) {
            keyboardService.commitText(text);
        }
    }

    public static void updateSuggestionsEnabled(boolean enabled) {
        KeyboardService keyboardService = KeyboardService.getInstance();
        // The theme is refreshed with the new flag even when no service is running; only the
        // suggestion update needs the service.
        KeyboardManager.getInstance().refreshTheme(enabled);
        if (keyboardService != null) {
            keyboardService.updateSuggestions();
        }
    }

    public static void hideKeyboard() {
        KeyboardService keyboardService = KeyboardService.getInstance();
        if (keyboardService != null) {
            keyboardService.hideWindow();
        }
    }

    public static boolean isInputViewShown() {
        KeyboardService keyboardService = KeyboardService.getInstance();
        if (keyboardService != null) {
            // Reads the service's field directly; false whenever no service exists.
            return keyboardService.inputViewShown;
        }
        return false;
    }

    public static Locale getCurrentLocale() {
        KeyboardService keyboardService = KeyboardService.getInstance();
        if (keyboardService != null) {
            // The instance only gates the call; the locale itself comes from a static method, and
            // null means no service.
            return KeyboardService.getCurrentLocale();
        }
        return null;
    }

    public static void sendDeleteKey() {
        KeyboardService keyboardService = KeyboardService.getInstance();
        if (keyboardService != null) {
            // Sends key code -5, with the remaining arguments -1, -1 and false.
            keyboardService.sendKeyEvent(-5, -1, -1, false);
        }
    }
}
