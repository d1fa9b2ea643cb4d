package com.galbevio.emoji;

import android.os.Handler;
import android.os.Looper;

/** The keyboard view's timer messages (e.g. 4: the double-tap-shift timeout), on the main thread. */
public final class KeyboardHandler extends Handler {
    public KeyboardHandler() {
        super(Looper.getMainLooper());
    }
}
