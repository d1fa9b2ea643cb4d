package com.galbevio.emoji;

import java.util.AbstractList;
import java.util.List;

/** A parsed index array of names. */
public final class StickerList extends AbstractList<String> {
    private final List<Object> items;

    public StickerList(List<Object> items) {
        this.items = items;
    }

    @Override
    public String get(int index) {
        return (String) items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
