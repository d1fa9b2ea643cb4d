/*
 * Exposes ThemeManager2's theme lists as shallow copies and switches the active keyboard theme.
 * applyTheme finds or creates the named theme, loads it and makes it current in KeyboardManager.
 * It then persists it, clears cached layouts and bitmaps, posts a change event and rebuilds the
 * input view, and returns whether the theme is now active.
 */
package com.galbevio.emoji;

import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import java.util.ArrayList;
import java.util.List;

public final class ThemeRepository {
    public static List<ThemeInfo> getAllThemes() {
        return new ArrayList<>(ThemeManager2.allThemes);
    }

    public static boolean applyTheme(String themeName, String creatorName) {
        boolean success = false;
        KeyboardManager keyboardManager = KeyboardManager.getInstance();
        // An empty or null name returns false without touching any state.
        if (!TextUtils.isEmpty(themeName)) {
            ThemeInfo theme = ThemeManager2.findTheme(themeName);
            if (theme == null) {
                // A theme not yet known is built from the themes and bundled directories and
                // tagged with the creator name.
                theme = new ThemeInfo(themeName, ThemeManager2.getThemesDir(), ThemeManager2.getBundledDir());
                theme.creatorName = creatorName;
            }
            // Applying the theme that is already current skips reloading but still counts as
            // success and refreshes the view.
            if (!theme.equals(keyboardManager.theme)) {
                // BitmapLoader's whole cache is dropped here, even if loading then fails.
                BitmapLoader.clearCache();
                // When ensureLoaded fails, nothing else changes and false is returned.
                if (theme.ensureLoaded()) {
                    ThemeManager2.registerTheme(theme);
                    keyboardManager.theme = theme;
                    ThemeManager2.persistTheme(keyboardManager.theme);
                    KeyboardLayout.clearKeyboardCache();
                    EventBus.post("hs.inputmethod.theme.api.THEME_CHANGED");
                    if (keyboardManager.imeService != null) {
                        // The themed context is replaced before a new input view is created and
                        // installed.
                        keyboardManager.themedContext = new ContextThemeWrapper(keyboardManager.imeService, keyboardManager.theme.keyboardType);
                        keyboardManager.imeService.setInputView(keyboardManager.imeService.onCreateInputView());
                        keyboardManager.imeService.restartInputView();
                    }
                    success = true;
                }
            } else {
                success = true;
            }
            if (success) {
                KeyboardService inputMethodService = KeyboardService.getInstance();
                if (inputMethodService != null) {
                    inputMethodService.refreshInputView();
                }
                return true;
            }
            return false;
        }
        return false;
    }

    public static List<ThemeInfo> getUserThemes() {
        return new ArrayList<>(ThemeManager2.userThemes);
    }

    public static List<ThemeInfo> getDownloadedThemes() {
        return new ArrayList<>(ThemeManager2.downloadedThemes);
    }

    public static List<ThemeInfo> getLocalThemes() {
        return new ArrayList<>(ThemeManager2.localThemes);
    }
}
