/*
 * Declares callbacks for pause, window visibility, player lifecycle stages (prepared, started,
 * stopped, error, ended, released), debug messages and surface size changes. Parameters are
 * non-null by default.
 */
package com.galbevio.emoji;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface ViewEventListener {

    void onPaused();

    void onWindowVisibilityChanged(int visibility);

    void onPlayerPrepared();

    void onPlayerStarted();

    void onPlayerStopped();

    void onPlayerError();

    void onPlayerEnded();

    void onPlayerReleased();

    void onDebugInfo(String source, String error);

    void onSurfaceSizeChanged(int newWidth, int newHeight);
}
