/*
 * Calls SettingsLauncher.openSettings when run; the panel posts it 100 ms after hiding the
 * keyboard for MORE_SETTINGS.
 */
package com.tormerio.inputmethod.uimodules.settings;

import com.galbevio.emoji.SettingsLauncher;

final class OpenSettingsRunnable implements Runnable {
    final HSSettingPanelView panel;

    OpenSettingsRunnable(HSSettingPanelView panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        SettingsLauncher.openSettings();
    }
}
