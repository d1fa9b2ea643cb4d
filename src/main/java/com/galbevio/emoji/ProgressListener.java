/*
 * Declares one callback taking an updating flag and elapsed time.
 */
package com.galbevio.emoji;

public interface ProgressListener {
    void onProgress(boolean updating, long timeElapsed);
}
