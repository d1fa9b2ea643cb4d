/*
 * Streams the permission/intent_info_data.json asset into an IntentInfoData using a JsonReader.
 * From the top-level object only version and intent_items are read, and other fields are skipped.
 * Each element of intent_items is filled field by field into an IntentItem and kept only if it is
 * usable. The method returns null when no reader is obtained, when reading throws, or when the
 * result has no version or no items.
 */
package com.galbevio.emoji;

import android.util.JsonReader;
import android.util.SparseArray;

import java.io.IOException;

public final class IntentInfoLoader {
    public static IntentInfoData load() {
        // 从asset文件解析id与intent项的映射关系
        JsonReader reader = AssetJsonLoader.open(AppContext.get(), "permission/intent_info_data.json");
        // With no reader there is nothing to parse, so this case is reported the same way as a
        // failure.
        if (null == reader) {
            return null;
        }
        try {
            reader.beginObject();
            IntentInfoData data = new IntentInfoData();
            while (reader.hasNext()) {
                String fieldName = reader.nextName();
                if ("version".equals(fieldName)) {
                    data.version = reader.nextInt();
                } else if ("intent_items".equals(fieldName)) {
                    reader.beginArray();
                    SparseArray<IntentItem> map = new SparseArray<>();
                    while (reader.hasNext()) {
                        reader.beginObject();
                        IntentItem item = new IntentItem();
                        while (reader.hasNext()) {
                            String itemFieldName = reader.nextName();
                            if ("id".equals(itemFieldName)) {
                                item.id = reader.nextInt();
                            } else if ("action".equals(itemFieldName)) {
                                item.action = reader.nextString();
                            } else if ("activity".equals(itemFieldName)) {
                                item.activity = reader.nextString();
                            } else if ("package".equals(itemFieldName)) {
                                item.pkgName = reader.nextString();
                            } else if ("data".equals(itemFieldName)) {
                                item.data = reader.nextString();
                            } else if ("extra".equals(itemFieldName)) {
                                item.extra = reader.nextString();
                            } else {
                                // Unknown item fields are skipped so the reader stays aligned on
                                // the next name.
                                reader.skipValue();
                            }
                        }
                        // An item is kept only if it has a non-negative id, a package, and an
                        // action or an activity. For example, id 3 with a package and an action is
                        // kept, while an item without an id keeps -1 and is dropped. A repeated id
                        // replaces the earlier item.
                        if (item.id >= 0 && null != item.pkgName && (null != item.action || null != item.activity)) {
                            map.put(item.id, item);
                        }

                        reader.endObject();
                    }
                    reader.endArray();
                    data.intentItems = map;
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            reader.close();
            // A negative or missing version, an absent intent_items field, or a list where every
            // item was filtered out all yield null. Callers therefore get either null or data with
            // at least one item.
            return data.version < 0 || null == data.intentItems || 0 == data.intentItems.size() ? null : data;
        } catch (IOException e) {
            // A read error is logged and the method falls through to return null.
            e.printStackTrace();
        }
        return null;
    }
}
