// Stand-in for Play services measurement zzac (screen and language info of a hit).
package com.google.android.gms.internal.measurement;

public final class zzac {
    public int zzuh;
    public int zzui;
    private String language;

    public final void setLanguage(String language) {
        this.language = language;
    }
}
