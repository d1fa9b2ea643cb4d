// Stand-in for Play services measurement zzau (analytics component base): bound to the analytics
// instance (zzca); zzcl is the initialisation check, zzag the subclass's set-up.
package com.google.android.gms.internal.measurement;

public abstract class zzau {
    private final zzaw analytics;

    protected zzau(zzaw analytics) {
        this.analytics = analytics;
    }

    protected final zzaw zzca() {
        return analytics;
    }

    /** The stand-in has no separate initialisation step, so there is nothing to check. */
    protected final void zzcl() {
    }

    protected abstract void zzag();
}
