package com.galbevio.emoji;

/**
 * Font cells of the theme-element grid: a font without a preview image shows its name in itself.
 */
public class FontItemBinder extends ThemeItemBinder<FontTheme> {
    public FontItemBinder(EmojiCategoryFragment page) {
        super(page);
    }

    @Override
    public void bindElement(DownloadViewHolder holder, ThemeResource element) {
        super.bindElement(holder, element);
        holder.label.setTypeface(((FontTheme) element).getTypeface());
    }
}
