/*
 * Content observer without a handler that calls the static zzsi.zztq() on every change
 * notification, whatever selfChange is.
 */
package com.galbevio.emoji;

import android.database.ContentObserver;

import com.google.android.gms.internal.measurement.zzsi;

public final class ConfigChangeObserver extends ContentObserver {

    public ConfigChangeObserver() {
        super(null);
    }

    @Override
    public final void onChange(boolean selfChange) {
        zzsi.zztq();
    }
}
