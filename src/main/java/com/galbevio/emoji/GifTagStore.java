package com.galbevio.emoji;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/** The tag table of dao_gif_tag.db (GifTagDatabase). */
public final class GifTagStore {
    private static final String TABLE = "gif_tag";
    private static GifTagStore instance;

    public static synchronized GifTagStore getInstance() {
        if (instance == null) {
            instance = new GifTagStore();
        }
        return instance;
    }

    public static void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (tag TEXT PRIMARY KEY)");
    }

    public static List<String> loadTags() {
        List<String> tags = new ArrayList<>();
        Cursor cursor = GifTagDatabase.getInstance().getReadableDatabase().query(TABLE, new String[]{"tag"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                tags.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return tags;
    }

    public static void deleteTag(String tag) {
        GifTagDatabase.getInstance().getWritableDatabase().delete(TABLE, "tag = ?", new String[]{tag});
    }
}
