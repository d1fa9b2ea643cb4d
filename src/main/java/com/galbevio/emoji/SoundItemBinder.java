package com.galbevio.emoji;

/**
 * Click-sound cells of the theme-element grid.
 */
public class SoundItemBinder extends ThemeItemBinder<ClickSoundTheme> {
    public SoundItemBinder(EmojiCategoryFragment page) {
        super(page);
    }
}
