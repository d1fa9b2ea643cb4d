/*
 * Download callback that keeps its GameDownloader but ignores every result and error it receives.
 */
package com.galbevio.emoji;

public final class NoopDownloadCallback implements BiCallback {
    final GameDownloader downloader;

    public NoopDownloadCallback(GameDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void accept(Object a, Object b) {}
}
