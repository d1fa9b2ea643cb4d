/*
 * Content observer without a handler that calls set(true) on the object returned by zzru.zzti() at
 * each change notification.
 */
package com.galbevio.emoji;

import android.database.ContentObserver;

import com.google.android.gms.internal.measurement.zzru;

public final class FlagChangeObserver extends ContentObserver {

    public FlagChangeObserver() {
        super(null);
    }

    @Override
    public final void onChange(boolean selfChange) {
        zzru.zzti().set(true);
    }
}
