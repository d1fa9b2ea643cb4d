/*
 * Starts the activity for the package-name-based language settings action; the settings panel
 * posts it 100 ms after hiding the keyboard for the LANGUAGE tile.
 */
package com.tormerio.inputmethod.uimodules.settings;

import android.content.Intent;

import com.galbevio.emoji.AppContext;

final class LanguageSettingsRunnable implements Runnable {
    final HSSettingPanelView panel;

    LanguageSettingsRunnable(HSSettingPanelView panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        Intent intent = new Intent();
        intent.setAction(AppContext.getContext().getPackageName() + ".LAUNCH_LANGUAGE_SETTINGS");
        // NEW_TASK is required because the app context, not an activity, starts it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        AppContext.getContext().startActivity(intent);
    }
}
