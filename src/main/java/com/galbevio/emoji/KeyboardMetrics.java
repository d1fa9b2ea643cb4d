/*
 * Computes keyboard sizes in pixels from the app context's current resources: a width that depends
 * on orientation, a split width, a top padding built from two dimension resources, short and tall
 * heights scaled from the DeviceChecker keyboard height, and a total screen height. No state is
 * kept, so every call reflects the orientation at that moment.
 */
package com.galbevio.emoji;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 键盘尺寸
 * metrics
 */
public final class KeyboardMetrics {
    /**
     * 键盘宽度
     */
    public static int getKeyboardWidth() {
        // The base is 32dp in pixels plus the padding, and portrait returns it unchanged.
        int keyboardWidth = DensityUtils.dpToPx(AppContext.getContext(), 32.0F) + getKeyboardPadding();
        // Landscape returns widthPixels minus (heightPixels minus base), e.g. 2340x1080 with a
        // base of 150 gives 2340 - 930 = 1410.
        return AppContext.getContext().getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE ?
                AppContext.getContext().getResources().getDisplayMetrics().widthPixels -
                        (AppContext.getContext().getResources().getDisplayMetrics().heightPixels - keyboardWidth) :
                keyboardWidth;
    }

    /**
     * 分离键盘时的宽度
     */
    public static int getSplitKeyboardWidth() {
        Resources resources = AppContext.getContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        boolean isLandscape = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The cast truncates after the arithmetic: portrait at 1080 wide gives (int) 399.6 = 399,
        // and landscape at 2340x1080 gives (int) (2340 - 680.4) = 1659.
        return isLandscape
                ? (int) (displayMetrics.widthPixels - displayMetrics.heightPixels * 0.63)
                : (int) (0.37 * displayMetrics.widthPixels);
    }


    /**
     * 键盘顶部padding
     */
    public static int getKeyboardPadding() {
        // Dimension sv is added once and su twice, and the float sum is truncated only after
        // adding.
        return (int) (AppContext.getContext().getResources().getDimension(R.dimen.sv)
                + AppContext.getContext().getResources().getDimension(R.dimen.su)*2);
    }

    /**
     * 键盘矮时的高度
     */
    public static int getShortHeight() {
        float screenRatio = DeviceChecker.getKeyboardHeight(AppContext.getContext().getResources()) / DeviceChecker.getHeightScale();
        // The cast truncates after scaling, e.g. a ratio of 300 gives 240 here and 360 in
        // getTallHeight.
        return (int) (screenRatio * 0.8F);
    }

    /**
     * 键盘高时的高度
     */
    public static int getTallHeight() {
        float screenRatio = DeviceChecker.getKeyboardHeight(AppContext.getContext().getResources()) / DeviceChecker.getHeightScale();
        return (int) (screenRatio * 1.2F);
    }

    /**
     * 整个屏幕的高度
     */
    public static int getTotalScreenHeight() {
        Resources resources = AppContext.getContext().getResources();
        return DeviceChecker.getKeyboardHeight(resources) + DeviceChecker.getBaseHeight(resources);
    }
}
