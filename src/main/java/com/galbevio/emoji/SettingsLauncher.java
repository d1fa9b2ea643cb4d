package com.galbevio.emoji;

import android.content.Intent;

public final class SettingsLauncher {
    public static void openSettings() {
        Intent intent = new Intent();
        intent.setAction(AppContext.getContext().getPackageName() + ".LAUNCH_SETTINGS");
        // new task, clear top, reset task if needed
        intent.setFlags(337641472);
        // Starting an activity from a non-activity context needs the new-task flag set above.
        AppContext.getContext().startActivity(intent);
    }
}
