/*
 * Singleton migration whose upgrade does nothing for any version; it only occupies a slot in
 * DatabaseRegistry's list.
 */
package com.galbevio.emoji;

import android.database.sqlite.SQLiteDatabase;

public final class PlaceholderMigration extends TableMigration {
    private static PlaceholderMigration instance;

    private PlaceholderMigration() {
    }

    public static PlaceholderMigration getInstance() {
        if (instance == null) {
            // Shares the TagsTable.class monitor with the other migration singletons.
            synchronized (TagsTable.class) {
                if (instance == null) {
                    instance = new PlaceholderMigration();
                }
            }
        }
        return instance;
    }

    @Override
    public final void upgrade(SQLiteDatabase database, int version) {
    }
}
