// Stand-in for Google Mobile Ads zzbvw (an MP4 container box of the bundled mp4 parser): a box
// with its four-character type.
package com.google.android.gms.internal.ads;

public abstract class zzbvw {
    private final String type;

    protected zzbvw(String type) {
        this.type = type;
    }
}
