/*
 * Supplies tab icons by prefixing each tab name with "tabbar_" and resolving that name through the
 * base class's default drawable lookup.
 */
package com.galbevio.emoji;

import android.graphics.drawable.Drawable;

import java.util.List;

public final class TabBarIconProvider extends StickerTabAdapterBase {
    @Override
    public final Drawable getTabDrawable(String str) {
        return getDefaultTabDrawable("tabbar_" + str);
    }

    public TabBarIconProvider(List<String> list, TabIconCallback tabIconCallback) {
        super(list, tabIconCallback);
    }
}
