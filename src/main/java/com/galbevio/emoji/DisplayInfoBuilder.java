/*
 * Builds a zzac record that describes the device screen: the default locale's language plus the
 * display width and height in pixels. The width and height come from the resources reached through
 * zzca().a.
 */
package com.galbevio.emoji;

import android.util.DisplayMetrics;

import com.google.android.gms.internal.measurement.zzac;
import com.google.android.gms.internal.measurement.zzau;
import com.google.android.gms.internal.measurement.zzaw;
import com.google.android.gms.internal.measurement.zzdg;

import java.util.Locale;

public final class DisplayInfoBuilder extends zzau {
    public DisplayInfoBuilder(zzaw analytics) {
        super(analytics);
    }

    public final zzac getScreenInfo() {
        zzcl();
        DisplayMetrics displayMetrics = zzca().a.getResources().getDisplayMetrics();
        zzac screenInfo = new zzac();
        // The language is derived from Locale.getDefault() at call time, so it reflects the locale
        // in effect for this call.
        screenInfo.setLanguage(zzdg.zza(Locale.getDefault()));
        screenInfo.zzuh = displayMetrics.widthPixels;
        screenInfo.zzui = displayMetrics.heightPixels;
        return screenInfo;
    }

    @Override
    public final void zzag() {
    }
}
