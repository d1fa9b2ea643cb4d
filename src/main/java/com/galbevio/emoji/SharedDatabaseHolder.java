/*
 * Migration singleton whose upgrade does nothing for any version. It also carries a public
 * SQLiteDatabase field that starts null and is not set by the code here.
 */
package com.galbevio.emoji;

import android.database.sqlite.SQLiteDatabase;

public final class SharedDatabaseHolder extends TableMigration {
    private static volatile SharedDatabaseHolder instance;
    public SQLiteDatabase database;

    private SharedDatabaseHolder() {
    }

    @Override
    public final void upgrade(SQLiteDatabase database, int version) {
    }

    public static SharedDatabaseHolder getInstance() {
        if (instance == null) {
            // Creation goes through ensureInstance, a double-checked block that locks on
            // TagsTable.class.
            ensureInstance();
        }
        return instance;
    }

    private static void ensureInstance() {
        if (instance == null) {
            synchronized (TagsTable.class) {
                if (instance == null) {
                    instance = new SharedDatabaseHolder();
                }
            }
        }
    }
}
