/*
 * Owns the SQLite report database at schema version 2. init builds the singleton with the app
 * context and opens it for writing right away, which runs onCreate on a fresh install or onUpgrade
 * when the stored version is lower. onCreate builds every table in one transaction. onUpgrade
 * delegates to each TableMigration from DatabaseRegistry.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ReportDatabaseHelper extends SQLiteOpenHelper {
    private static volatile ReportDatabaseHelper instance;
    protected Context context;

    private ReportDatabaseHelper(Context context) {
        // Version 2 means a database stored at version 1 goes through onUpgrade, the one case
        // MediasColumnMigration acts on.
        super(context, "crazz_keyboard_report.db", null, 2);
        this.context = context;
    }

    public static void init() {
        if (instance == null) {
            synchronized (ReportDatabaseHelper.class) {
                if (instance == null) {
                    instance = new ReportDatabaseHelper(AppContext.get());
                    // Opening now forces creation or upgrade during init rather than at the first
                    // query, so schema errors surface here.
                    instance.getWritableDatabase();
                }
            }
        }
    }

    /**
     * The method lock, the inner block and init's own synchronized block all use the class
     * monitor. Java locks are reentrant, so the nesting does not deadlock.
     */
    public static synchronized ReportDatabaseHelper getInstance() {
        ReportDatabaseHelper reportDatabaseHelper;
        synchronized (ReportDatabaseHelper.class) {
            if (instance == null) {
                init();
            }
            reportDatabaseHelper = instance;
        }
        return reportDatabaseHelper;
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        try {
            // All tables are created in one transaction. On failure the catch prints and rethrows,
            // and endTransaction without setTransactionSuccessful rolls back every table created here.
            database.beginTransaction();
            // medias is created with pre_medias already present. A fresh database starts at
            // version 2, so onUpgrade does not run for it.
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS medias (_id INTEGER PRIMARY KEY,media_id TEXT,hostapp TEXT,click INTEGER,impression INTEGER,tag TEXT,src TEXT,time TEXT,indexes INTEGER,token TEXT,pre_medias TEXT);");
            TagsTable.createTable(database);
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS text (_id INTEGER PRIMARY KEY,time TEXT,texts TEXT,media_id TEXT,type TEXT,hostapp TEXT);");
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS suggestion (_id INTEGER PRIMARY KEY,tag TEXT,click INTEGER,hostapp TEXT,impression INTEGER,time TEXT);");
            FavoritesTable.createTable(database);
            DislikeTable.createTable(database);
            RelatedTagsTable.createTable(database);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing lets the failure propagate out of onCreate to the caller that opened the
            // database.
            throw new RuntimeException(e);
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        DatabaseRegistry.getInstance();
        for (TableMigration upgrade : DatabaseRegistry.getTables()) {
            upgrade.upgrade(database, newVersion);
        }
    }
}
