/*
 * Singleton migration for the dislike table. createTable runs an idempotent CREATE TABLE IF NOT
 * EXISTS and is called from ReportDatabaseHelper.onCreate; upgrade does nothing for any version.
 */
package com.galbevio.emoji;

import android.database.sqlite.SQLiteDatabase;

public final class DislikeTable extends TableMigration {
    private static volatile DislikeTable instance;

    private DislikeTable() {
    }

    public static DislikeTable getInstance() {
        if (instance == null) {
            synchronized (DislikeTable.class) {
                if (instance == null) {
                    instance = new DislikeTable();
                }
            }
        }
        return instance;
    }

    public static void createTable(SQLiteDatabase database) {
        // Has the same columns as favorites, except action takes the place of src. IF NOT EXISTS
        // makes a repeated call a no-op.
        database.execSQL(
                "CREATE TABLE IF NOT EXISTS dislike (_id INTEGER PRIMARY KEY,media_id TEXT,hostapp TEXT,click INTEGER,impression INTEGER,tag TEXT,action TEXT,time TEXT,indexes INTEGER,token TEXT );");
    }

    @Override
    public final void upgrade(SQLiteDatabase database, int version) {
    }
}
