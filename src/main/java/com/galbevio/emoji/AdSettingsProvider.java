/*
 * Declares one getter that returns a zzcu value to its callers.
 */
package com.galbevio.emoji;

import com.google.android.gms.internal.ads.zzcu;

public interface AdSettingsProvider {
    zzcu getAdSettings();
}
