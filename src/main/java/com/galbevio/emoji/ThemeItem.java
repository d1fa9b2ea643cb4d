package com.galbevio.emoji;

import android.view.View;

/**
 * One row of the in-keyboard theme picker (ThemeSelectPanel): a theme cell, a title row (with an
 * optional action), the create-theme cell or the more-themes cell. isEditMode marks rows while the
 * custom themes are being edited (delete shows, taps are ignored).
 */
public final class ThemeItem {
    public ThemeInfo theme;
    public boolean isCustom;
    public boolean isEditMode;
    public boolean isTitle;
    public boolean isCreateItem;
    public boolean isMoreItem;
    /** The create cell opens the settings screen instead of the customize screen. */
    public boolean openInSettings;
    public boolean hasAction;
    public View.OnClickListener actionListener;
    public String title;
}
