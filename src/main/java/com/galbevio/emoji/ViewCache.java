package com.galbevio.emoji;

import android.util.SparseArray;
import android.view.View;

/**
 * Groups view lookups by view, int id, key and name. All four start empty.
 */
final class ViewCache
{
    final IndexedMap<View, ViewValues> viewValues;
    final SparseArray<View> idViews;
    final KeyedArray<View> keyedViews;
    final IndexedMap<String, View> namedViews;

    ViewCache() {
        this.viewValues = new IndexedMap<>();
        this.idViews = new SparseArray<>();
        this.keyedViews = new KeyedArray<>();
        this.namedViews = new IndexedMap<>();
    }
}
