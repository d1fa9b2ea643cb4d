package com.galbevio.emoji;

import android.util.JsonReader;

import java.io.IOException;

/** A JSON object read field by field; parseField returns false for a field it left unread. */
public abstract class JsonModel {

    public abstract boolean parseField(String fieldName, JsonReader reader);

    public JsonModel parse(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            if (!this.parseField(reader.nextName(), reader)) {
                reader.skipValue();
            }
        }
        reader.endObject();
        return this;
    }
}
