/*
 * Opens the shared SQLite database named clipboard, version 1, as a lazily built singleton on
 * AppContext's context, and creates the two tables that ClipboardDao reads and writes.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ClipboardDbHelper extends SQLiteOpenHelper {
    private static volatile ClipboardDbHelper instance;

    private ClipboardDbHelper(Context context) {
        super(context, "clipboard", null, 1);
    }

    public static ClipboardDbHelper getInstance() {
        if (instance == null) {
            synchronized (ClipboardDbHelper.class) {
                if (instance == null) {
                    instance = new ClipboardDbHelper(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // content is UNIQUE in both tables, which ClipboardDao relies on so that at most one
            // row matches a string and a duplicate insert fails.
            db.execSQL("CREATE TABLE IF NOT EXISTS clipboard_pins (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "content TEXT NOT NULL UNIQUE " +
                    ");");

            // is_pined defaults to 0, so a row inserted without the flag counts as unpinned.
            db.execSQL("CREATE TABLE IF NOT EXISTS clipboard_recent (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "content TEXT NOT NULL UNIQUE ," +
                    "is_pined INTEGER NOT NULL DEFAULT 0 " +
                    ");");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These log lines sit outside the try, so they run even when a CREATE statement threw.
        Logger.logWarning(ClipboardDbHelper.class.getSimpleName(), "create recent table and pins table");
        Logger.logWarning(ClipboardDbHelper.class.getSimpleName(), "create " + " clipboard " + "  database ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
