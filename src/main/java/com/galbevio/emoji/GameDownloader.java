/*
 * Ties a download to its GameInfo and reports download results as tracked events keyed by the game
 * id, with no session id.
 */
package com.galbevio.emoji;

public final class GameDownloader {
    public final GameInfo game;
    GenericCallback<GameInfo> downloadCallback;

    public GameDownloader(GameInfo game) {
        this.game = game;
        this.downloadCallback = null;
    }

    public final void reportDownloadProgress(Double progress) {
        EventTracker.getInstance().trackEvent(this.game.getId(), null, "h5_game_local_play_download", progress, null);
    }
}
