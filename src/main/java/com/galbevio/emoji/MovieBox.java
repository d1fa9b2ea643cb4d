/*
 * Subclasses zzbvw, passing the fixed string "moov" to its constructor.
 */
package com.galbevio.emoji;

import com.google.android.gms.internal.ads.zzbvw;

/**
 * The "moov" box.
 */
public final class MovieBox extends zzbvw {
    public MovieBox() {
        super("moov");
    }
}
