/*
 * Wraps the system DownloadManager so that queries return null instead of throwing when the
 * service is absent or the query fails.
 */
package com.galbevio.emoji;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

public class DownloadManagerWrapper {
    private static final String logTag;
    private final DownloadManager downloadManager;

    static {
        logTag = "egv";
    }

    private DownloadManagerWrapper(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    public DownloadManagerWrapper(Context context) {
        // getSystemService may return null; the field then stays null and every query returns
        // null.
        this((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /**
     * The result is null when there is no service, on IllegalArgumentException (ignored silently)
     * or on SQLiteException (logged), so callers must check for null before using the cursor.
     */
    public final Cursor query(DownloadManager.Query query) {
        try {
            if (this.downloadManager != null) {
                return this.downloadManager.query(query);
            }
        } catch (IllegalArgumentException e1) {
        } catch (SQLiteException e2) {
            Log.e(logTag, "Can't query the download manager", e2);
        }
        return null;
    }
}
