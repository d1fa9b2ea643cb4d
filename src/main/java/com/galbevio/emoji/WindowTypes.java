package com.galbevio.emoji;

import android.os.Build;
import android.view.WindowManager;

/** Window type for views the app adds over other apps. */
public final class WindowTypes {
    public static int getOverlayType() {
        // From API 26 on, only TYPE_APPLICATION_OVERLAY may draw over other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        return WindowManager.LayoutParams.TYPE_PHONE;
    }
}
