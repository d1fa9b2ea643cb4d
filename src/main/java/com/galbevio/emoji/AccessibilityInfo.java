/*
 * Holds the accessibility action configuration read from JSON: a version number and a table of
 * action items keyed by id. parseField reads the value for one named field from the shared reader
 * and stores the result in a public field.
 */
package com.galbevio.emoji;

import android.util.JsonReader;
import android.util.SparseArray;

import java.io.IOException;

public final class AccessibilityInfo extends JsonModel {
    /**
     * -1 means no version field has been read.
     */
    public int version = -1;
    public SparseArray<ActionItem> actionItems;

    @Override
    public final boolean parseField(String fieldName, JsonReader reader) {
        try {
            if ("version".equals(fieldName)) {
                version = reader.nextInt();
            } else if ("action_items".equals(fieldName)) {
                reader.beginArray();
                SparseArray<ActionItem> map = new SparseArray<>();
                while (reader.hasNext()) {
                    // Each array element is parsed as an ActionItem and keyed by its id, so a
                    // later item with the same id replaces an earlier one.
                    ActionItem item = (ActionItem) new ActionItem().parse(reader);
                    map.put(item.id, item);
                }
                actionItems = map;
                reader.endArray();
            }
            // Returns true for any field name, including names whose value it leaves unread;
            // returns false only when reading throws.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public final String toString() {
        return "{ AccessibilityInfo : version = " + version + " map = " + actionItems + " }";
    }
}
