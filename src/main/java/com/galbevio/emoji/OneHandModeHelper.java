/*
 * Handles one-handed mode: it stores the on or off flag in DeviceChecker and posts an enter or
 * exit event, and it restores the panel width saved under a key that depends on orientation, so
 * portrait and landscape keep separate widths.
 */
package com.galbevio.emoji;

import android.content.res.Configuration;

public final class OneHandModeHelper {
    /**
     *
     * @return 例如：savedUserOneHandMenuWidth_portrait
     */
    public static String getOneHandWidthKey() {
        StringBuilder sb = new StringBuilder();
        sb.append("savedUserOneHandMenuWidth_");
        //模式横竖屏
        sb.append(AppContext.getContext().getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_LANDSCAPE ? "landscape" : "portrait");
        return sb.toString();
    }

    public static void setOneHandMode(boolean isOnOrOff) {
        DeviceChecker.setOneHandModeEnabled(isOnOrOff);
        // The flag is stored before the event is posted.
        EventBus.post((isOnOrOff ? "enter_one_hand_mode" : "exit_one_hand_mode"));
    }

    public static void restoreOneHandWidth() {
        int width = getSavedOneHandWidth();
        //非有效值时，则设置默认宽
        if (width <= 0) {
            width = KeyboardMetrics.getKeyboardWidth();
        }
        DeviceChecker.setOneHandPanelWidth(width);
    }

    private static int getSavedOneHandWidth() {
        return PreferenceStore.getInstance().getInt(getOneHandWidthKey(), 0);
    }
}
