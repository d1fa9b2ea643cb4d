/*
 * Migration singleton that adds a pre_medias text column to medias when upgrade receives version
 * 2. Every other version leaves the database unchanged.
 */
package com.galbevio.emoji;

import android.database.sqlite.SQLiteDatabase;

public final class MediasColumnMigration extends TableMigration {
    private static volatile MediasColumnMigration instance;

    private MediasColumnMigration() {
    }

    public static MediasColumnMigration getInstance() {
        if (instance == null) {
            // Locks on TagsTable.class, the same monitor the other migration singletons use.
            synchronized (TagsTable.class) {
                if (instance == null) {
                    instance = new MediasColumnMigration();
                }
            }
        }
        return instance;
    }

    @Override
    public final void upgrade(SQLiteDatabase database, int version) {
        if (version == 2) {
            // The failure is printed and swallowed, so an ALTER error, such as a duplicate column,
            // does not stop the remaining migrations.
            try {
                database.execSQL("ALTER TABLE medias ADD COLUMN pre_medias TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
