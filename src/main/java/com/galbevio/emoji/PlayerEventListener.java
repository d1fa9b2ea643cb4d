/*
 * Declares callbacks for player errors, progress, integer playback states and video size changes.
 */
package com.galbevio.emoji;

public interface PlayerEventListener {
    void onError(String message, Exception exception);

    void onProgress(boolean updating, long timeElapsed);

    void onPlaybackState(int int_variable);

    void onVideoSizeChanged(int width, int height);
}
