/*
 * Named list of StickerItem2 entries. Only getItems recreates the list if it is null; addItem,
 * itemCount and clearItems use the field directly.
 */
package com.galbevio.emoji;

import java.util.ArrayList;
import java.util.List;

public final class StickerItemList {
    final String name;
    List<StickerItem2> items = new ArrayList<StickerItem2>();

    public StickerItemList(String name) {
        this.name = name;
    }

    public final List<StickerItem2> getItems() {
        if (this.items == null) {
            this.items = new ArrayList<StickerItem2>();
        }
        return this.items;
    }

    public final void addItem(StickerItem2 item) {
        this.items.add(item);
    }

    public final int itemCount() {
        return this.items.size();
    }

    public final void clearItems() {
        this.items.clear();
    }
}
