/*
 * Tab adapter that looks up each tab's icon as a default drawable named from the tab name.
 */
package com.galbevio.emoji;

import android.graphics.drawable.Drawable;

import java.util.List;

public final class TabBarAdapter extends StickerTabAdapterBase {
    public TabBarAdapter(List<String> names, StickerTabAdapterBase.TabIconCallback callback) {
        super(names, callback);
    }

    @Override
    public final Drawable getTabDrawable(String name) {
        // The name gets the "tabbar_" prefix, so "emoji" looks up "tabbar_emoji", and a null name
        // becomes "tabbar_null".
        return getDefaultTabDrawable("tabbar_".concat(String.valueOf(name)));
    }
}
