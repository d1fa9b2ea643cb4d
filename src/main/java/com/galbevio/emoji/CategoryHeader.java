package com.galbevio.emoji;

import android.text.TextUtils;

/**
 * A section title row of the element grid. Headers with the same title are equal, so a page
 * shows each title once.
 */
public final class CategoryHeader {
    public final String title;

    public CategoryHeader(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CategoryHeader && TextUtils.equals(title, ((CategoryHeader) o).title);
    }

    @Override
    public int hashCode() {
        return title == null ? 0 : title.hashCode();
    }
}
