/*
 * Singleton migration for the favorites table. createTable runs an idempotent CREATE TABLE IF NOT
 * EXISTS from ReportDatabaseHelper.onCreate, and upgrade ignores every version.
 */
package com.galbevio.emoji;

import android.database.sqlite.SQLiteDatabase;

public final class FavoritesTable extends TableMigration {
    private static volatile FavoritesTable instance;

    private FavoritesTable() {
    }

    public static FavoritesTable getInstance() {
        if (instance == null) {
            synchronized (FavoritesTable.class) {
                if (instance == null) {
                    instance = new FavoritesTable();
                }
            }
        }
        return instance;
    }

    public static void createTable(SQLiteDatabase database) {
        // Matches the medias column layout without pre_medias. Calling it again on an existing
        // table changes nothing.
        database.execSQL(
                "CREATE TABLE IF NOT EXISTS favorites (_id INTEGER PRIMARY KEY,media_id TEXT,hostapp TEXT,click INTEGER,impression INTEGER,tag TEXT,src TEXT,time TEXT,indexes INTEGER,token TEXT );");
    }

    @Override
    public final void upgrade(SQLiteDatabase database, int version) {
    }
}
