/*
 * Result of IntentInfoLoader.load: the asset's version, with -1 meaning none was read, and its
 * intent items keyed by id.
 */
package com.galbevio.emoji;

import android.util.SparseArray;

public final class IntentInfoData {
    public int version = -1;
    public SparseArray<IntentItem> intentItems;

    @Override
    public final String toString() {
        return "{ IntentInfoData : version = " + version + " map = " + intentItems + " }";
    }
}
