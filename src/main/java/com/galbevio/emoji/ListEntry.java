package com.galbevio.emoji;

import android.view.View;

/**
 * One row of the theme lists: a theme card, a banner, a title, a text row, a header, a footer, a
 * spacer or a placeholder, with the row's display state.
 */
public final class ListEntry {
    public ThemeInfo theme;
    public String title;
    public String subtitle;
    public String label;
    public View.OnClickListener clickListener;
    public boolean clickable;
    public boolean isTextItem;
    public boolean isTitle;
    public boolean isHeader;
    public boolean isFooter;
    public boolean isBanner;
    public boolean isSpacer;
    public boolean isPlaceholder;
    public boolean titleVisible;
    public boolean showSelect;
    public boolean unlocking;
    public boolean hot;
    public boolean editMode;
    public boolean collapsed;
    public int itemType;
    public boolean showAd;
}
