/*
 * Holds an ordered list of sections, each pairing a title, an item class and a binder with the
 * items that binder renders, plus a multi-select flag. All fields are public and mutable, and the
 * list is stored as passed.
 */
package com.galbevio.emoji;

import java.util.List;

public final class SectionList {
    public List<Section<?>> sections;

    public SectionList(List<Section<?>> sections) {
        this.sections = sections;
    }

    public static final class Section<I> {
        public ItemBinder presenter;
        public String title;
        public Class<I> itemClass;
        public List<I> items;
        public boolean multiSelect;

        /**
         * Sections built this way are single-select.
         */
        public Section(String title, Class<I> itemClass, ItemBinder presenter, List<I> items) {
            this(title, itemClass, presenter, items, false);
        }

        public Section(String title, Class<I> itemClass, ItemBinder presenter, List<I> items, boolean multiSelect) {
            this.title = title;
            this.items = items;
            this.presenter = presenter;
            this.itemClass = itemClass;
            this.multiSelect = multiSelect;
        }
    }

}
