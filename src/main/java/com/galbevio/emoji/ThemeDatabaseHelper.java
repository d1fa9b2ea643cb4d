/*
 * Opens keyboard.db at version 1 through the application context and creates custom_theme_info on
 * first open. Each row gets an autoincrement _id and a create_time that defaults to the insert
 * time, which CustomThemeStore sorts by.
 */
package com.galbevio.emoji;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ThemeDatabaseHelper extends SQLiteOpenHelper {
    private static int DB_VERSION = 1;

    public ThemeDatabaseHelper() {
        super(AppContext.get(), "keyboard.db", null, DB_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table IF NOT EXISTS custom_theme_info(_id integer primary key autoincrement, custom_theme_id text, create_time DATETIME DEFAULT CURRENT_TIMESTAMP)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
