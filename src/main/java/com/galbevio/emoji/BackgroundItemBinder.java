package com.galbevio.emoji;

/**
 * Background cells of the theme-element grid.
 */
public class BackgroundItemBinder extends ThemeItemBinder<BackgroundTheme> {
    public BackgroundItemBinder(EmojiCategoryFragment page) {
        super(page);
    }
}
