/*
 * Singleton migration for the related_tags table. createTable is called from
 * ReportDatabaseHelper.onCreate, and upgrade does nothing for any version.
 */
package com.galbevio.emoji;

import android.database.sqlite.SQLiteDatabase;

public final class RelatedTagsTable extends TableMigration {
    private static volatile RelatedTagsTable instance;

    private RelatedTagsTable() {
    }

    public static RelatedTagsTable getInstance() {
        if (instance == null) {
            synchronized (RelatedTagsTable.class) {
                if (instance == null) {
                    instance = new RelatedTagsTable();
                }
            }
        }
        return instance;
    }

    public static void createTable(SQLiteDatabase database) {
        // Each row pairs a tag with one related tag, plus click and impression counts. IF NOT
        // EXISTS makes repeated creation harmless.
        database.execSQL(
                "CREATE TABLE IF NOT EXISTS related_tags (_id INTEGER PRIMARY KEY,tag TEXT,related_tag TEXT,click INTEGER,impression INTEGER,indexes INTEGER,all_related TEXT,time TEXT);");
    }

    @Override
    public final void upgrade(SQLiteDatabase database, int version) {
    }
}
