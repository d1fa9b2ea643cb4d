package com.galbevio.emoji;

/** The panel's tag-list tabs show one fixed list; trending and searches page. */
public final class GifTabHelper {
    public static boolean isFixedTab(String tag) {
        return "gif_tab_explore".equals(tag) || "gif_tab_reactions".equals(tag) || "gif_tab_emoji".equals(tag);
    }
}
