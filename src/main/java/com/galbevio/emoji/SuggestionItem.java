package com.galbevio.emoji;

/**
 * One row of the web search list: an icon resource and its text; label, when set, is what a tap
 * searches for instead of the text.
 */
public final class SuggestionItem {
    public final int icon;
    public final String text;
    public String label;

    public SuggestionItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SuggestionItem)) return false;
        SuggestionItem item = (SuggestionItem) obj;
        return icon == item.icon && (text == null ? item.text == null : text.equals(item.text));
    }

    @Override
    public int hashCode() {
        return 31 * icon + (text == null ? 0 : text.hashCode());
    }
}
