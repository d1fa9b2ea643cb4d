/*
 * Persists copied clipboard text in two SQLite tables through one shared writable database.
 * clipboard_recent holds the recent history with a pinned flag, and clipboard_pins holds the
 * pinned strings. RecentClipboardSync feeds addRecent on each copy. The pin and unpin paths change
 * both tables inside one transaction, so the flag and the pin row change together or not at all.
 * Every method catches exceptions, prints them and reports failure as false, zero or a partial
 * list instead of throwing.
 */
package com.galbevio.emoji;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galbevio.emoji.RecentClipboardAdapter.RecentItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClipboardDao {
    /**
     * Lazily created with double-checked locking; volatile so other threads see the fully built
     * object.
     */
    private static volatile ClipboardDao instance;

    /**
     * Taken from the ClipboardDbHelper singleton when the DAO is built; the first open runs
     * onCreate, so the tables exist before any method here runs.
     */
    private SQLiteDatabase database = ClipboardDbHelper.getInstance().getWritableDatabase();

    public static ClipboardDao getInstance() {
        if (instance == null) {
            synchronized (ClipboardDao.class) {
                if (instance == null) {
                    instance = new ClipboardDao();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when a row was deleted; content is UNIQUE, so at most one row matches. A
     * missing item or a failed delete gives false.
     */
    public final boolean removeRecent(String content) {
        try {
            int res = database.delete("clipboard_recent", "content=?", new String[]{content});
            if (res > 0) return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final boolean addRecent(String item, boolean isPinned) {
        Cursor cursor = null;
        // Everything up to setTransactionSuccessful is one transaction; each early return false
        // skips that call, so endTransaction in finally rolls back any delete already made.
        database.beginTransaction();
        try {
            cursor = database.query(
                    "clipboard_recent",
                    new String[]{"content", "is_pined"},
                    "content=?",
                    new String[]{item},
                    null,
                    null,
                    null
            );
            int count = cursor.getCount();
            cursor.close();
            cursor = null;

            // Deleting an existing copy and inserting it again gives it a new AUTOINCREMENT _id,
            // moving it to the newest end instead of hitting the UNIQUE constraint.
            if (count > 0) {
                int res = database.delete("clipboard_recent", "content=?", new String[]{item});
                if (res < 1) return false;
            }
            // This cursor stays open and is closed in finally. Example: with 30 rows and a new
            // item, the count is 30, one row is deleted and the insert brings it back to 30; if
            // the item was already among the 30, the delete above leaves 29, nothing is trimmed,
            // and the insert makes 30.
            cursor = database.query(
                    "clipboard_recent",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
            );
            // keep at most 30 recent entries by dropping the oldest one
            if (cursor.getCount() >= 30) {
                // The query has no ORDER BY, so the trimmed row is whichever row the cursor yields
                // first.
                if (!cursor.moveToFirst()) return false;
                String first = cursor.getString(cursor.getColumnIndex("content"));
                int res = database.delete("clipboard_recent", "content=?", new String[]{first});
                if (res < 1) return false;
            }

            ContentValues values = new ContentValues();
            values.put("content", item);
            // is_pined is stored as 1 or 0; getRecentItems reads only 1 as pinned.
            values.put("is_pined", isPinned ? 1 : 0);
            // SQLiteDatabase.insert returns -1 on failure, for example a UNIQUE clash, rather than
            // throwing.
            long res = database.insert("clipboard_recent", null, values);
            if (res == -1) return false;
            database.setTransactionSuccessful();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            database.endTransaction();
        }
        return false;
    }

    /**
     * Rows are read in cursor order and then reversed, so the row the cursor yields last comes
     * first. On an exception the rows read so far are still returned.
     */
    public final List<RecentItem> getRecentItems() {
        List<RecentItem> list = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = database.query("clipboard_recent", null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                String string = cursor.getString(cursor.getColumnIndex("content"));
                int isPinned = cursor.getInt(cursor.getColumnIndex("is_pined"));
                list.add(new RecentItem(string, isPinned == 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        Collections.reverse(list);
        return list;
    }

    /**
     * Requires a clipboard_recent row: the flag update must hit one, or nothing is pinned. The
     * pins insert then returns -1 if the string is already pinned, since content is UNIQUE, and
     * the rollback undoes the flag update.
     */
    public final boolean pin(String content) {
        database.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("content", content);
            values.put("is_pined", 1);
            int res = database.update("clipboard_recent", values, "content=?", new String[]{content});
            if (res <= 0) return false;

            values.clear();
            values.put("content", content);
            long row = database.insert("clipboard_pins", null, values);

            if (row == -1) return false;
            database.setTransactionSuccessful();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return false;
    }

    /**
     * Removes the pin row first and then clears the flag; if the string is no longer in
     * clipboard_recent the update hits no row, false is returned and the rollback restores the pin
     * row.
     */
    public final boolean unpin(String content) {
        database.beginTransaction();
        try {
            int res = database.delete("clipboard_pins", "content=?", new String[]{content});
            if (res == 0) {
                return false;
            }

            ContentValues values = new ContentValues();
            values.put("content", content);
            values.put("is_pined", 0);
            int update = database.update("clipboard_recent", values, "content=?", new String[]{content});
            if (update <= 0) {
                return false;
            }
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return false;
    }

    /**
     * Removes only the clipboard_pins row and leaves the is_pined flag in clipboard_recent
     * unchanged.
     */
    public final boolean deletePin(String item) {
        int res;
        try {
            res = database.delete("clipboard_pins", "content=?", new String[]{item});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return res > 0;
    }

    /**
     * Same reversal as getRecentItems: the last row the cursor yields is first in the list.
     */
    public final List<String> getPins() {
        List<String> list = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = database.rawQuery(
                    "select * from clipboard_pins",
                    null);
            while (cursor.moveToNext()) {
                String string = cursor.getString(cursor.getColumnIndex("content"));
                list.add(string);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        Collections.reverse(list);
        return list;
    }

    public final int getPinCount() {
        Cursor cursor = null;
        try {
            cursor = database.query(
                    "clipboard_pins",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
            );
            // The count is read before finally closes the cursor; any failure yields 0.
            return cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return 0;
    }

    /**
     * Matches by equality in SQL and again with equals on the returned value; no row or any
     * exception gives false.
     */
    public final boolean hasPin(String item) {
        Cursor cursor = null;
        try {
            cursor = database.query("clipboard_pins", new String[]{"content"}, "content=?", new String[]{item}, null, null, null);
            String string = null;
            if (cursor.moveToNext()) {
                string = cursor.getString(cursor.getColumnIndex("content"));
                return item.equals(string);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return false;
    }

    public final boolean hasRecent(String item) {
        Cursor cursor = null;
        try {
            cursor = database.query("clipboard_recent", new String[]{"content"}, "content=?", new String[]{item}, null, null, null);
            String string = null;
            if (cursor.moveToNext()) {
                string = cursor.getString(cursor.getColumnIndex("content"));
                return item.equals(string);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return false;
    }
}
