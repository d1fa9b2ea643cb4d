package com.galbevio.emoji;

import android.os.Looper;

/**
 * Quits the looper of the thread it runs on.
 */
public final class LooperQuitter implements Runnable {
    @Override
    public final void run() {
        // Must run on a thread that has a Looper. myLooper() returns null on other threads.
        Looper.myLooper().quit();
    }

}
