/*
 * Base type for schema steps; upgrade receives the open database and a version number.
 */
package com.galbevio.emoji;

import android.database.sqlite.SQLiteDatabase;

public abstract class TableMigration {
    public abstract void upgrade(SQLiteDatabase database, int version);
}
