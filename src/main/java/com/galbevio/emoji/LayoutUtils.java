/*
 * Adjusts a top offset: below Lollipop it subtracts the pixel size of dimension f8 from the value;
 * on newer versions it returns the value unchanged.
 */
package com.galbevio.emoji;

import android.os.Build;

public final class LayoutUtils {
    public static int getTopPadding() {
        return AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.f8);
    }

    public static int adjustForStatusBar(final int value) {
        int top = value;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            top = value - getTopPadding();
        }
        return top;
    }
}
