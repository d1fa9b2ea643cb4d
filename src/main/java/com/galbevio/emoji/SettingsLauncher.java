/*
 * Opens the app's settings screen in a new task by firing an implicit intent whose action is the
 * package name plus ".LAUNCH_SETTINGS".
 */
package com.galbevio.emoji;

import android.content.Intent;

public final class SettingsLauncher {
    public static void openSettings() {
        Intent intent = new Intent();
        intent.setAction(AppContext.getContext().getPackageName() + ".LAUNCH_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        AppContext.getContext().startActivity(intent);
    }
}
