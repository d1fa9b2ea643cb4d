/*
 * Keeps purchases keyed by SKU, next to a public map of SkuDetails, and lists the stored SKUs
 * either all together or filtered by purchase type.
 */
package com.galbevio.emoji;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ItemRegistry {
    public Map<String, SkuDetails> entries = new HashMap();
    Map<String, PurchaseData> items = new HashMap();

    public final List<String> getSkus() {
        // Returns a new list, so callers can change it without touching the map; the order is
        // whatever the HashMap yields.
        return new ArrayList(this.items.keySet());
    }

    public final List<String> getSkusByType(String type) {
        ArrayList skus = new ArrayList();
        Iterator iterator = this.items.values().iterator();
        while (true) {
            if (!iterator.hasNext())
                return skus;
            PurchaseData item = (PurchaseData) iterator.next();
            // Match is exact and case-sensitive, and a null type never matches.
            if (item.getType().equals(type))
                skus.add(item.getSku());
        }
    }

    public final void addItem(PurchaseData purchaseData) {
        // A second purchase with the same SKU replaces the first.
        this.items.put(purchaseData.getSku(), purchaseData);
    }
}
