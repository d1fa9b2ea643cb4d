/*
 * Reads the saved crop aspect ratio from PreferenceStore and defines the edit-menu item types that
 * ToolMenuPage builds its tool list from. CropRatioMenuItem compares its own width and height with
 * such a ratio to mark itself as the current preset.
 */
package com.galbevio.emoji;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import java.util.HashMap;

public final class CropSettings {

    /**
     * 读取保存的裁剪宽高比，格式不对时返回 null
     * @return [宽比, 高比]
     */
    public static int[] getCropAspectRatio() {
        // When the preference is unset, the fallback "-1:-1" parses to {-1, -1} rather than null.
        // "4:3" gives {4, 3}, while "16:9:2" splits into three parts and returns null.
        String ratioString = PreferenceStore.getInstance().getString("cropAspectRadio", "-1:-1");
        if (!TextUtils.isEmpty(ratioString)) {
            String[] ratio = ratioString.split(":");
            if (ratio != null && ratio.length == 2) {
                // If either half is not an integer, as in "a:b", Integer.parseInt throws
                // NumberFormatException instead of returning null.
                return new int[] { Integer.parseInt(ratio[0]), Integer.parseInt(ratio[1])};
            }
        }
        return null;
    }

    public static class EditMenuItem {
        public String menuName;  // MENU_*
        @DrawableRes
        public int iconResId;
        @StringRes
        public int titleResId;
        /**
         * -1 marks crop and rotation values that have not been set; the constructor leaves them at
         * -1.
         */
        public int cropX = -1;
        public int cropY = -1;
        public int rotateDegrees = -1;
        public boolean isCropPreset;

        public EditMenuItem(String menuName, @DrawableRes int iconResId, @StringRes int titleResId) {
            this.menuName = menuName;
            this.iconResId = iconResId;
            this.titleResId = titleResId;
        }
        /**
         * Name-keyed lookups filled once at class load. Only "MENU_ADJUST" has entries, so get for
         * any other name returns null.
         */
        public static final HashMap<String, Integer> iconResByName = new HashMap<>();
        public static final HashMap<String, Integer> titleResByName = new HashMap<>();
        static {
            iconResByName.put("MENU_ADJUST", R.drawable.ic_adjust_24dp);
            titleResByName.put("MENU_ADJUST", R.string.q4);
        }
    }

    public final static class CropRatioMenuItem extends EditMenuItem {
        public int cropWidth;
        public int cropHeight;
        public CropRatioMenuItem(String menuName, @DrawableRes int iconResId,
                                 @StringRes int titleResId, int cropWidth, int cropHeight, @Nullable int[] ratio) {
            super(menuName, iconResId, titleResId);
            this.cropWidth = cropWidth;
            this.cropHeight = cropHeight;
            // True only when the saved ratio matches this item exactly, for example ratio {16, 9}
            // with cropWidth 16 and cropHeight 9. A null ratio leaves it false.
            this.isCropPreset = ratio != null && ratio.length == 2
                    && ratio[0] == cropWidth && ratio[1] == cropHeight;
        }
    }

    public final static class LipstickMenuItem extends EditMenuItem {
        public LipstickMenuItem(String menuName) {
            super(menuName, R.drawable.ic_lipstick, R.string.a7p);
        }
    }
}
