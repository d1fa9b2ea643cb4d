/*
 * Declares callbacks for overlay results, state changes, zzc events and detailed results that
 * carry an extra string.
 */
package com.galbevio.emoji;

import com.google.android.gms.ads.internal.overlay.zzc;

public interface OverlayListener {
    void onOverlayResult(boolean z, int i, String str);

    void onOverlayStateChanged(boolean z, int i);

    void onOverlayEvent(zzc zzc);

    void onOverlayResultDetailed(boolean z, int i, String str, String str2);
}
