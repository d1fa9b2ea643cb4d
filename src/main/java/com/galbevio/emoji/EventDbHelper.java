package com.galbevio.emoji;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The Autopilot event store: TABLE_EVENTS holds recorded events; NEED_TO_FIX marks rows kept only
 * for a sampled device.
 */
public final class EventDbHelper extends SQLiteOpenHelper {
    public EventDbHelper(Context context) {
        super(context, "autopilot_events.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE TABLE_EVENTS (_id INTEGER PRIMARY KEY AUTOINCREMENT, EVENT TEXT, NEED_TO_FIX INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
