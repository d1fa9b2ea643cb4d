package com.galbevio.emoji;

import java.util.ArrayList;

/**
 * class used to represent a named list used to group elements together
 */
final class NamedList {
    String label;
    ArrayList<String> items;

    public NamedList(String label) {
        items = new ArrayList<>();
        this.label = label;
    }

    /**
     * Appends in call order; duplicates and nulls are kept as given.
     */
    public final void add(String n) {
        items.add(n);
    }
}
