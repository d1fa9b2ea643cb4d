package com.galbevio.emoji;

import android.util.JsonReader;

import java.io.IOException;

/** One entry of AccessibilityInfo's action_items, keyed by id. */
public final class ActionItem extends JsonModel {
    public int id;

    @Override
    public boolean parseField(String fieldName, JsonReader reader) {
        try {
            if ("id".equals(fieldName)) {
                this.id = reader.nextInt();
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
