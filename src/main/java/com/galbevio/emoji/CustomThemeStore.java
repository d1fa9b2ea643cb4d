/*
 * Stores custom theme ids in the custom_theme_info table through one eagerly created instance that
 * owns a single ThemeDatabaseHelper. Each method opens the database, runs its statement and closes
 * it before returning, so no connection is held between calls. Reads return ids newest first by
 * the table's create_time column.
 */
package com.galbevio.emoji;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class CustomThemeStore {

    private static CustomThemeStore instance = new CustomThemeStore();

    private ThemeDatabaseHelper dbHelper;

    private CustomThemeStore() {
        dbHelper = new ThemeDatabaseHelper();
    }

    public static CustomThemeStore getInstance() {
        return instance;
    }

    public final void saveThemeId(String themeId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The id is bound as a parameter, not spliced into the SQL. The shown schema puts no
        // unique constraint on custom_theme_id, so saving the same id twice adds a second row.
        db.execSQL("replace into custom_theme_info(custom_theme_id) values (?)", new String[]{themeId});
        db.close();
    }

    public final void saveThemeIds(List<String> themeIdList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Every id is written through one open database but without a transaction, so a failure
        // partway leaves the earlier ids stored.
        for (String themeId : themeIdList) {
            db.execSQL("replace into custom_theme_info(custom_theme_id) values (?)", new String[]{themeId});
        }
        db.close();
    }

    public final List<String> getThemeIds() {
        List<String> list = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // create_time defaults to the insert timestamp, so this returns the latest saved ids
        // first; an empty table yields an empty list.
        Cursor cursor = db.rawQuery("select custom_theme_id from custom_theme_info order by create_time desc", new String[]{});
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("custom_theme_id")));
        }
        db.close();
        cursor.close();
        return list;
    }

    public final void deleteThemeId(String theme_id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Removes every row with this id, duplicates included; an unknown id changes nothing.
        db.execSQL("delete from custom_theme_info where custom_theme_id = ?", new String[]{theme_id});
        db.close();
    }
}
