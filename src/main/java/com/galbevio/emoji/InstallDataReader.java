package com.galbevio.emoji;

import android.content.Context;

import java.util.Map;

/**
 * Reads the install attribution data kept in the preferences file "install_attribution" (empty
 * until an attribution result has been stored).
 */
public final class InstallDataReader {
    public static Map<String, ?> read(Context context) {
        return PreferenceStore.getInstance(context, "install_attribution").preferences.getAll();
    }
}
