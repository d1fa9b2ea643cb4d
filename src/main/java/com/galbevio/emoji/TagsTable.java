/*
 * Singleton migration for the tags table. createTable is called from
 * ReportDatabaseHelper.onCreate, and upgrade does nothing for any version.
 */
package com.galbevio.emoji;

import android.database.sqlite.SQLiteDatabase;

public final class TagsTable extends TableMigration {
    private static volatile TagsTable instance;

    private TagsTable() {
    }

    public static TagsTable getInstance() {
        if (instance == null) {
            // This class monitor also guards the MediasColumnMigration, PlaceholderMigration and
            // SharedDatabaseHolder singletons.
            synchronized (TagsTable.class) {
                if (instance == null) {
                    instance = new TagsTable();
                }
            }
        }
        return instance;
    }

    public static void createTable(SQLiteDatabase database) {
        // Unlike medias, this table has no src or token columns. IF NOT EXISTS makes repeat calls
        // no-ops.
        database.execSQL(
                "CREATE TABLE IF NOT EXISTS tags (_id INTEGER PRIMARY KEY,tag TEXT,click INTEGER,hostapp TEXT,impression INTEGER,time TEXT,indexes INTEGER);");
    }

    @Override
    public final void upgrade(SQLiteDatabase database, int version) {
    }
}
