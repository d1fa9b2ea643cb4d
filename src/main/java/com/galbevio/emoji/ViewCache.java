/*
 * Bundles four lookup tables for views, keyed by the view itself, an int id, a long key and a
 * string name. Each table is created empty in the constructor and, being final, is never replaced.
 */
package com.galbevio.emoji;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;
import android.util.SparseArray;
import android.view.View;

final class ViewCache
{
    final ArrayMap<View, TransitionValues> viewValues;
    final SparseArray<View> idViews;
    final LongSparseArray<View> keyedViews;
    final ArrayMap<String, View> namedViews;

    ViewCache() {
        this.viewValues = new ArrayMap<>();
        this.idViews = new SparseArray<>();
        this.keyedViews = new LongSparseArray<>();
        this.namedViews = new ArrayMap<>();
    }
}
