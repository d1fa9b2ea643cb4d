/*
 * Pairs an InputMethodSubtype with its display label and index, and orders items so the current
 * subtype comes first, then labelled items alphabetically, then unlabelled ones.
 */
package com.galbevio.emoji;

import android.text.TextUtils;
import android.view.inputmethod.InputMethodSubtype;

/**
 * Entity class to represent input method subtype with index and its label.
 *
 */
public final class ImeSubtypeItem implements Comparable {
    public final int index;
    public final CharSequence label;
    public final InputMethodSubtype subtype;
    private final boolean isCurrent;

    public ImeSubtypeItem(InputMethodSubtype subtype, CharSequence label, int index, String currentSubtype, String newSubtype) {
        this.subtype = subtype;
        this.label = label;
        this.index = index;
        // True only when currentSubtype is non-empty and equal to newSubtype; an empty or null
        // current id never marks an item current.
        isCurrent = TextUtils.isEmpty(currentSubtype) ? false : currentSubtype.equals(newSubtype);
    }

    /**
     * 通过label排序，当前项排在最前
     */
    public final int compareByLabel(ImeSubtypeItem other) {
        // Equal labels compare as 0 before the current check, so a current item does not move
        // ahead of another item with the same label.
        if (TextUtils.equals(label, other.label)) {
            return 0;
        }
        if (isCurrent) {
            return -1;
        }
        if (other.isCurrent) {
            return 1;
        }
        // Empty labels sort last: a current "Zulu" precedes "Arabic", which precedes an item with
        // an empty label.
        if (TextUtils.isEmpty(label)) {
            return 1;
        }
        if (TextUtils.isEmpty(other.label)) {
            return -1;
        }
        return label.toString().compareTo(other.label.toString());
    }

    @Override
    public final int compareTo(Object o) {
        // Throws ClassCastException for anything other than an ImeSubtypeItem.
        return compareByLabel((ImeSubtypeItem) o);
    }
}
