package com.galbevio.emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * A JSON array built element by element; toString gives its JSON text.
 */
public final class JsonArray {
    private final List<Object> elements = new ArrayList<>();

    public final void add(String value) {
        elements.add(value);
    }

    public final int size() {
        return elements.size();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < elements.size(); i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(JsonObject.valueToString(elements.get(i)));
        }
        return builder.append(']').toString();
    }
}
