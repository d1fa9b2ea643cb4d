package com.galbevio.emoji;

/** A tab of the emoticon bar: its name (button tag, last-panel name), page class and icon. */
public final class PanelTabInfo {
    public final String name;
    public final Class<? extends BasePage> panelClass;
    public final int iconResId;

    public PanelTabInfo(String name, Class<? extends BasePage> panelClass, int iconResId) {
        this.name = name;
        this.panelClass = panelClass;
        this.iconResId = iconResId;
    }
}
